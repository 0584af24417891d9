/*
 * Computes Vietnamese almanac text for a solar date given as day, month and year. Each public
 * method converts the date through LunarCalendar. The two direction methods and isGoodHour reduce
 * the Julian day number to a ten- or twelve-day index and look it up in a switch or in
 * goodHourTable. getDailyAdvice also reads the lunar day and month from solarToLunar and tries its
 * rules in a fixed order: lunar-day stars first, then lunar-month and day-index pairs, then a
 * count from the solar month to the day index. The first rule that matches supplies both strings.
 * The class holds only constant tables, so calls need no particular order.
 */
package unnamed;

public final class AlmanacAdvice {

	/**
	 * Lunar day numbers checked first in getDailyAdvice; a match returns before any other rule
	 * runs.
	 */
	private static final byte star[] = {5, 14, 23, 3, 7, 13, 18, 22, 27};


	/**
	 * Six rows of twelve columns. isGoodHour picks the row from the twelve-day index mod 6
	 * and the column from its argument i, so i must be 0 to 11.
	 */
	private static final byte[][] goodHourTable = {
			{1, 1, 0, 0, 1, 1, 0, 1, 0, 0, 1, 0},
			{1, 0, 1, 1, 0, 0, 1, 1, 0, 1, 0, 0},
			{0, 0, 1, 0, 1, 1, 0, 0, 1, 1, 0, 1},
			{0, 1, 0, 0, 1, 0, 1, 1, 0, 0, 1, 1},
			{1, 1, 0, 1, 0, 0, 1, 0, 1, 1, 0, 0},
			{0, 0, 1, 1, 0, 1, 0, 0, 1, 0, 1, 1}

	};

	/**
	 * Maps the date to one of ten Hỷ Thần directions, returned as an HTML fragment with a bold
	 * label. Indexes k and k + 5 give the same direction, so the ten cases yield five distinct
	 * strings.
	 */
	public static String joyGodDirection(int dd, int mm, int yy) {
		String luckDGodHomeStr = null;
		// The month and year matter only through this Julian day number, so two dates with the
		// same number always get the same direction.
		int jd = LunarCalendar.toJulianDay(dd, mm, yy);
		// Ten-day index. A Julian day number of 2451545 gives (2451545 + 9) % 10 = 4, which
		// selects Đông Nam below.
		int dayStem = (jd + 9) % 10;
		switch (dayStem) {
		case 0:
			luckDGodHomeStr = "<b>Hỷ Thần:</b> Đông Bắc";
			break;
		case 1:
			luckDGodHomeStr = "<b>Hỷ Thần:</b> Tây Bắc";
			break;
		case 2:
			luckDGodHomeStr = "<b>Hỷ Thần:</b> Tây Nam";
			break;
		case 3:
			luckDGodHomeStr = "<b>Hỷ Thần:</b> Chính Nam";
			break;
		case 4:
			luckDGodHomeStr = "<b>Hỷ Thần:</b> Đông Nam";
			break;
		case 5:
			luckDGodHomeStr = "<b>Hỷ Thần:</b> Đông Bắc";
			break;
		case 6:
			luckDGodHomeStr = "<b>Hỷ Thần:</b> Tây Bắc";
			break;
		case 7:
			luckDGodHomeStr = "<b>Hỷ Thần:</b> Tây Nam";
			break;
		case 8:
			luckDGodHomeStr = "<b>Hỷ Thần:</b> Chính Nam";
			break;
		case 9:
			luckDGodHomeStr = "<b>Hỷ Thần:</b> Đông Nam";
			break;
		// Reached only if dayStem falls outside 0 to 9, which Java's remainder allows only for a
		// negative sum; the method then returns null.
		default:
			break;
		}
		return luckDGodHomeStr;
	}

	/**
	 * Uses the same ten-day index as joyGodDirection; returns null when no case matches.
	 */
	public static String wealthGodDirection(int dd, int mm, int yy) {
		String str = null;

		int jd = LunarCalendar.toJulianDay(dd, mm, yy);
		// Same formula as joyGodDirection, so for one date both methods read the same index; a
		// Julian day number of 2451545 gives 4, which is Bắc here.
		int dayStem = (jd + 9) % 10;

		// The directions do not repeat every five indexes as in joyGodDirection. Indexes 0 and 1
		// share Đông Nam, 2 and 3 share Đông, and 6 and 7 share Tây Nam, while 4, 5, 8 and 9 each
		// have their own.
		switch (dayStem) {
		case 0:
			str = "<b>Tài Thần:</b> Đông Nam";
			break;
		case 1:
			str = "<b>Tài Thần:</b> Đông Nam";
			break;
		case 2:
			str = "<b>Tài Thần:</b> Đông";
			break;
		case 3:
			str = "<b>Tài Thần:</b> Đông";
			break;
		case 4:
			str = "<b>Tài Thần:</b> Bắc";
			break;
		case 5:
			str = "<b>Tài Thần:</b> Nam";
			break;
		case 6:
			str = "<b>Tài Thần:</b> Tây Nam";
			break;
		case 7:
			str = "<b>Tài Thần:</b> Tây Nam";
			break;
		case 8:
			str = "<b>Tài Thần:</b> Tây";
			break;
		case 9:
			str = "<b>Tài Thần:</b> Tây Bắc";
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * Returns true only when the selected goodHourTable cell holds 1. For example, a twelve-day
	 * index of 9 picks row 3, and i = 1 reads goodHourTable[3][1] = 1, so the result is true.
	 */
	public static boolean isGoodHour(int d, int m, int y, int i) {
		boolean ret = true;
		// Only the Julian day number matters, and indexes d and d + 6 fold onto one row, so dates
		// six days apart read the same row.
		int jd = LunarCalendar.toJulianDay(d, m, y);
		// This twelve-day index is the same one getDailyAdvice computes, so both methods agree on
		// where a date falls in the cycle.
		int dd = (jd + 11) % 12;
		int row = 0;
		switch (dd) {
		case 0:
		case 6:
			row = 0;
			break;
		case 1:
		case 7:
			row = 1;
			break;
		case 2:
		case 8:
			row = 2;
			break;
		case 3:
		case 9:
			row = 3;
			break;
		case 4:
		case 10:
			row = 4;
			break;
		case 5:
		case 11:
			row = 5;
			break;
		default:
			row = -1;
			break;
		}

		// Any cell value other than 1 counts as not good; every cell in the table is 0 or 1.
		if (goodHourTable[row][i] != 1) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Returns a two-element array. value[0] names the day's star or Trực and how to treat the day,
	 * and value[1] lists suitable activities, both in Vietnamese. Rules run in order, and the
	 * first match fills both entries.
	 */
	public static String[] getDailyAdvice(int d, int m, int y) {
		// Both entries start null, and whichever rule below matches fills them.
		String[] value = new String[2];
		// lunar date of the given solar date
		int[] lunarDate = LunarCalendar.solarToLunar(d, m, y);

		// Each value appears once in star, so at most one iteration matches. The switch lists
		// every value in star, so a match always returns from inside the loop.
		for (int i = 0; i < star.length; i++) {
			// Index 0 of the solarToLunar result is compared here with lunar day numbers; index 1
			// serves as the lunar month in the rules below.
			if (lunarDate[0] == star[i]) {
				switch (star[i]) {
				case 5:
				case 14:
				case 23:
					value[0] = "Có sao xấu là Nguyệt kỵ nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại.";
					value[1] = "Kiện cáo. Thương lượng. Dời nhà cũ qua nhà mới. Dọn dẹp nhà cửa. Gieo mạ.";
					// Returning here skips every month-based rule, so a star day such as lunar day
					// 14 gets the Nguyệt kỵ text even if its lunar month and day index match a Sát
					// Chủ pair.
					return value;
				case 3:
				case 7:
				case 13:
				case 18:
				case 22:
				case 27:
					// Tam Nương covers six lunar days and Nguyệt kỵ three. Both warnings are the
					// same apart from the star name, while the activity lists in value[1] differ.
					value[0] = "Có sao xấu là Tam Nương nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại.";
					value[1] = "Cung cấp sửa chữa lắp đặt ống nước. Dời nhà cũ qua nhà mới. Đặt bàn thờ. Đem tiền gửi nhà Bank.Gieo hạt trồng cây. Giao dịch hoặc hủy bỏ hợp đồng. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Tiếp thị quảng cáo hàng hóa.";
					return value;
				default:
					break;
				}
			}
		}

		// Same twelve-day index as isGoodHour. A pair listed under two stars takes the
		// earlier branch: lunar month 6 with dd 4 is Thọ Tử.
		int jd = LunarCalendar.toJulianDay(d, m, y);
		int dd = (jd + 11) % 12;

		// Sát Chủ
		if (lunarDate[1] == 1 && dd == 3) {
			// Across the twelve Sát Chủ pairs, each lunar month appears once, and the day indexes
			// 0 to 11 each occur exactly once. All twelve branches set the same two texts.
			value[0] = "Có sao xấu là Sát Chủ nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại. Nhất là kỵ xây nhà mới và cưới gả.";
			value[1] = "Dời nhà cũ qua nhà mới. Giao dịch. Mua sắm quần áo - may mặc. Mở tiệc party. Sửa sang nhà cửa. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 2 && dd == 10) {
			value[0] = "Có sao xấu là Sát Chủ nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại. Nhất là kỵ xây nhà mới và cưới gả.";
			value[1] = "Dời nhà cũ qua nhà mới. Giao dịch. Mua sắm quần áo - may mặc. Mở tiệc party. Sửa sang nhà cửa. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 3 && dd == 5) {
			value[0] = "Có sao xấu là Sát Chủ nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại. Nhất là kỵ xây nhà mới và cưới gả.";
			value[1] = "Dời nhà cũ qua nhà mới. Giao dịch. Mua sắm quần áo - may mặc. Mở tiệc party. Sửa sang nhà cửa. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 4 && dd == 1) {
			value[0] = "Có sao xấu là Sát Chủ nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại. Nhất là kỵ xây nhà mới và cưới gả.";
			value[1] = "Dời nhà cũ qua nhà mới. Giao dịch. Mua sắm quần áo - may mặc. Mở tiệc party. Sửa sang nhà cửa. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 5 && dd == 6) {
			value[0] = "Có sao xấu là Sát Chủ nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại. Nhất là kỵ xây nhà mới và cưới gả.";
			value[1] = "Dời nhà cũ qua nhà mới. Giao dịch. Mua sắm quần áo - may mặc. Mở tiệc party. Sửa sang nhà cửa. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 6 && dd == 8) {
			value[0] = "Có sao xấu là Sát Chủ nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại. Nhất là kỵ xây nhà mới và cưới gả.";
			value[1] = "Dời nhà cũ qua nhà mới. Giao dịch. Mua sắm quần áo - may mặc. Mở tiệc party. Sửa sang nhà cửa. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 7 && dd == 9) {
			value[0] = "Có sao xấu là Sát Chủ nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại. Nhất là kỵ xây nhà mới và cưới gả.";
			value[1] = "Dời nhà cũ qua nhà mới. Giao dịch. Mua sắm quần áo - may mặc. Mở tiệc party. Sửa sang nhà cửa. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 8 && dd == 11) {
			value[0] = "Có sao xấu là Sát Chủ nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại. Nhất là kỵ xây nhà mới và cưới gả.";
			value[1] = "Dời nhà cũ qua nhà mới. Giao dịch. Mua sắm quần áo - may mặc. Mở tiệc party. Sửa sang nhà cửa. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 9 && dd == 4) {
			value[0] = "Có sao xấu là Sát Chủ nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại. Nhất là kỵ xây nhà mới và cưới gả.";
			value[1] = "Dời nhà cũ qua nhà mới. Giao dịch. Mua sắm quần áo - may mặc. Mở tiệc party. Sửa sang nhà cửa. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 10 && dd == 7) {
			value[0] = "Có sao xấu là Sát Chủ nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại. Nhất là kỵ xây nhà mới và cưới gả.";
			value[1] = "Dời nhà cũ qua nhà mới. Giao dịch. Mua sắm quần áo - may mặc. Mở tiệc party. Sửa sang nhà cửa. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 11 && dd == 0) {
			value[0] = "Có sao xấu là Sát Chủ nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại. Nhất là kỵ xây nhà mới và cưới gả.";
			value[1] = "Dời nhà cũ qua nhà mới. Giao dịch. Mua sắm quần áo - may mặc. Mở tiệc party. Sửa sang nhà cửa. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 12 && dd == 2) {
			value[0] = "Có sao xấu là Sát Chủ nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại. Nhất là kỵ xây nhà mới và cưới gả.";
			value[1] = "Dời nhà cũ qua nhà mới. Giao dịch. Mua sắm quần áo - may mặc. Mở tiệc party. Sửa sang nhà cửa. Hội họp bạn bè.";
		}

		// Thọ Tử
		else if (lunarDate[1] == 1 && dd == 8) {
			// Thọ Tử also uses each day index exactly once across the twelve lunar months. Its
			// value[1] opens with a lead-in phrase before the activity list, unlike the Sát Chủ
			// and Vãng Vong texts.
			value[0] = "Có sao xấu là Thọ Tử nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại.";
			value[1] = "Ta vẫn có thể thực hiện các công việc như: Cung cấp sửa chữa lắp đặt ống nước. Dời nhà cũ qua nhà mới. Đặt bàn thờ. Đem tiền gửi nhà Bank.Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Tiếp thị quảng cáo hàng hóa.";
		}
		else if (lunarDate[1] == 2 && dd == 2) {
			value[0] = "Có sao xấu là Thọ Tử nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại.";
			value[1] = "Ta vẫn có thể thực hiện các công việc như: Cung cấp sửa chữa lắp đặt ống nước. Dời nhà cũ qua nhà mới. Đặt bàn thờ. Đem tiền gửi nhà Bank.Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Tiếp thị quảng cáo hàng hóa.";
		}
		else if (lunarDate[1] == 3 && dd == 9) {
			value[0] = "Có sao xấu là Thọ Tử nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại.";
			value[1] = "Ta vẫn có thể thực hiện các công việc như: Cung cấp sửa chữa lắp đặt ống nước. Dời nhà cũ qua nhà mới. Đặt bàn thờ. Đem tiền gửi nhà Bank.Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Tiếp thị quảng cáo hàng hóa.";
		}
		else if (lunarDate[1] == 4 && dd == 3) {
			value[0] = "Có sao xấu là Thọ Tử nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại.";
			value[1] = "Ta vẫn có thể thực hiện các công việc như: Cung cấp sửa chữa lắp đặt ống nước. Dời nhà cũ qua nhà mới. Đặt bàn thờ. Đem tiền gửi nhà Bank.Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Tiếp thị quảng cáo hàng hóa.";
		}
		else if (lunarDate[1] == 5 && dd == 10) {
			value[0] = "Có sao xấu là Thọ Tử nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại.";
			value[1] = "Ta vẫn có thể thực hiện các công việc như: Cung cấp sửa chữa lắp đặt ống nước. Dời nhà cũ qua nhà mới. Đặt bàn thờ. Đem tiền gửi nhà Bank.Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Tiếp thị quảng cáo hàng hóa.";
		}
		else if (lunarDate[1] == 6 && dd == 4) {
			value[0] = "Có sao xấu là Thọ Tử nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại.";
			value[1] = "Ta vẫn có thể thực hiện các công việc như: Cung cấp sửa chữa lắp đặt ống nước. Dời nhà cũ qua nhà mới. Đặt bàn thờ. Đem tiền gửi nhà Bank.Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Tiếp thị quảng cáo hàng hóa.";
		}
		else if (lunarDate[1] == 7 && dd == 11) {
			value[0] = "Có sao xấu là Thọ Tử nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại.";
			value[1] = "Ta vẫn có thể thực hiện các công việc như: Cung cấp sửa chữa lắp đặt ống nước. Dời nhà cũ qua nhà mới. Đặt bàn thờ. Đem tiền gửi nhà Bank.Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Tiếp thị quảng cáo hàng hóa.";
		}
		else if (lunarDate[1] == 8 && dd == 5) {
			value[0] = "Có sao xấu là Thọ Tử nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại.";
			value[1] = "Ta vẫn có thể thực hiện các công việc như: Cung cấp sửa chữa lắp đặt ống nước. Dời nhà cũ qua nhà mới. Đặt bàn thờ. Đem tiền gửi nhà Bank.Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Tiếp thị quảng cáo hàng hóa.";
		}
		else if (lunarDate[1] == 9 && dd == 0) {
			value[0] = "Có sao xấu là Thọ Tử nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại.";
			value[1] = "Ta vẫn có thể thực hiện các công việc như: Cung cấp sửa chữa lắp đặt ống nước. Dời nhà cũ qua nhà mới. Đặt bàn thờ. Đem tiền gửi nhà Bank.Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Tiếp thị quảng cáo hàng hóa.";
		}
		else if (lunarDate[1] == 10 && dd == 6) {
			value[0] = "Có sao xấu là Thọ Tử nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại.";
			value[1] = "Ta vẫn có thể thực hiện các công việc như: Cung cấp sửa chữa lắp đặt ống nước. Dời nhà cũ qua nhà mới. Đặt bàn thờ. Đem tiền gửi nhà Bank.Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Tiếp thị quảng cáo hàng hóa.";
		}
		else if (lunarDate[1] == 11 && dd == 1) {
			value[0] = "Có sao xấu là Thọ Tử nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại.";
			value[1] = "Ta vẫn có thể thực hiện các công việc như: Cung cấp sửa chữa lắp đặt ống nước. Dời nhà cũ qua nhà mới. Đặt bàn thờ. Đem tiền gửi nhà Bank.Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Tiếp thị quảng cáo hàng hóa.";
		}
		else if (lunarDate[1] == 12 && dd == 7) {
			value[0] = "Có sao xấu là Thọ Tử nên cẩn thận khi dùng cho các việc mang tính chất đại sự và trọng đại.";
			value[1] = "Ta vẫn có thể thực hiện các công việc như: Cung cấp sửa chữa lắp đặt ống nước. Dời nhà cũ qua nhà mới. Đặt bàn thờ. Đem tiền gửi nhà Bank.Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Tiếp thị quảng cáo hàng hóa.";
		}

		// Vãng Vong
		else if (lunarDate[1] == 1 && dd == 0) {
			// Each of the three stars gives every lunar month one flagged index, so a lunar month
			// has three flagged indexes, or two where pairs coincide as in month 6 with Sát Chủ 8
			// and Thọ Tử and Vãng Vong both 4. All other indexes fall through to the Trực count.
			value[0] = "Có sao xấu là Vãng Vong là ngày trăm sự đều kỵ. Kỵ nhất là xuất hành.";
			value[1] = "Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Dọn dẹp nhà cửa. Gieo mạ. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 2 && dd == 3) {
			value[0] = "Có sao xấu là Vãng Vong là ngày trăm sự đều kỵ. Kỵ nhất là xuất hành.";
			value[1] = "Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Dọn dẹp nhà cửa. Gieo mạ. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 3 && dd == 6) {
			value[0] = "Có sao xấu là Vãng Vong là ngày trăm sự đều kỵ. Kỵ nhất là xuất hành.";
			value[1] = "Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Dọn dẹp nhà cửa. Gieo mạ. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 4 && dd == 9) {
			value[0] = "Có sao xấu là Vãng Vong là ngày trăm sự đều kỵ. Kỵ nhất là xuất hành.";
			value[1] = "Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Dọn dẹp nhà cửa. Gieo mạ. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 5 && dd == 1) {
			value[0] = "Có sao xấu là Vãng Vong là ngày trăm sự đều kỵ. Kỵ nhất là xuất hành.";
			value[1] = "Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Dọn dẹp nhà cửa. Gieo mạ. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 6 && dd == 4) {
			value[0] = "Có sao xấu là Vãng Vong là ngày trăm sự đều kỵ. Kỵ nhất là xuất hành.";
			value[1] = "Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Dọn dẹp nhà cửa. Gieo mạ. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 7 && dd == 7) {
			value[0] = "Có sao xấu là Vãng Vong là ngày trăm sự đều kỵ. Kỵ nhất là xuất hành.";
			value[1] = "Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Dọn dẹp nhà cửa. Gieo mạ. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 8 && dd == 10) {
			value[0] = "Có sao xấu là Vãng Vong là ngày trăm sự đều kỵ. Kỵ nhất là xuất hành.";
			value[1] = "Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Dọn dẹp nhà cửa. Gieo mạ. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 9 && dd == 2) {
			value[0] = "Có sao xấu là Vãng Vong là ngày trăm sự đều kỵ. Kỵ nhất là xuất hành.";
			value[1] = "Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Dọn dẹp nhà cửa. Gieo mạ. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 10 && dd == 5) {
			value[0] = "Có sao xấu là Vãng Vong là ngày trăm sự đều kỵ. Kỵ nhất là xuất hành.";
			value[1] = "Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Dọn dẹp nhà cửa. Gieo mạ. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 11 && dd == 8) {
			value[0] = "Có sao xấu là Vãng Vong là ngày trăm sự đều kỵ. Kỵ nhất là xuất hành.";
			value[1] = "Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Dọn dẹp nhà cửa. Gieo mạ. Hội họp bạn bè.";
		}
		else if (lunarDate[1] == 12 && dd == 11) {
			value[0] = "Có sao xấu là Vãng Vong là ngày trăm sự đều kỵ. Kỵ nhất là xuất hành.";
			value[1] = "Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền - đòi nợ. Dọn dẹp nhà cửa. Gieo mạ. Hội họp bạn bè.";
		}

		// same condition as the Vãng Vong branches above, so never reached
		else if (lunarDate[1] == 1 && dd == 0 || lunarDate[1] == 2 && dd == 3 || lunarDate[1] == 3 && dd == 6
				|| lunarDate[1] == 4 && dd == 9 || lunarDate[1] == 5 && dd == 1 || lunarDate[1] == 6 && dd == 4
				|| lunarDate[1] == 7 && dd == 7 || lunarDate[1] == 8 && dd == 10 || lunarDate[1] == 9 && dd == 2
				|| lunarDate[1] == 10 && dd == 5 || lunarDate[1] == 11 && dd == 8 || lunarDate[1] == 12 && dd == 11) {
			value[0] = "Có sao xấu là Vãng Vong là ngày trăm sự đều phải kỵ. Kỵ nhất là xuất hành.";
			value[1] = "Gieo hạt trồng cây. Làm đường sá. Phá cây lấp đất trồng trọt. Thu tiền đòi nợ. Dọn dẹp nhà cửa. Gieo mạ. Hội họp bạn bè.";
		}

		else {

			System.gc();

			// The solar month m, not the lunar month, sets the starting point. m = 2 maps to 0
			// through m = 12 to 10, and m = 1 maps to 11, the same as (m + 10) % 12; any other m
			// leaves -1.
			int arrMonth = 0;

			if (m == 2) {
				arrMonth = 0;
			} else if (m == 3) {
				arrMonth = 1;
			} else if (m == 4) {
				arrMonth = 2;
			} else if (m == 5) {
				arrMonth = 3;
			} else if (m == 6) {
				arrMonth = 4;
			} else if (m == 7) {
				arrMonth = 5;
			} else if (m == 8) {
				arrMonth = 6;
			} else if (m == 9) {
				arrMonth = 7;
			} else if (m == 10) {
				arrMonth = 8;
			} else if (m == 11) {
				arrMonth = 9;
			} else if (m == 12) {
				arrMonth = 10;
			} else if (m == 1) {
				arrMonth = 11;
			} else {
				arrMonth = -1;
			}

			// day index in the twelve-day cycle
			int arrDay = (LunarCalendar.toJulianDay(d, m, y) + 11) % 12;

			// Equal indexes mean zero steps and select the Trực Kiến text in the else branch;
			// otherwise the loop counts forward steps. For example, m = 5 gives arrMonth 3, and an
			// arrDay of 7 gives i = 4, which is Trực Định.
			if (arrMonth != arrDay) {
				// For arrMonth 0 to 11, i ends as (arrDay - arrMonth + 12) % 12, which lies
				// between 1 and 11 here because the two indexes differ.
				int i = 0;

				// step from the month index to the day index, wrapping 11 back to 0
				while (true) {

					// The step from 11 to 0 counts like any other, so arrMonth 10 and arrDay 1
					// give i = 3.
					if (arrMonth == 11) {
						// Setting -1 rather than 0 lets the increment below land on 0 and count as
						// one step.
						arrMonth = -1;
					}

					if (arrMonth != arrDay) {
						arrMonth = arrMonth + 1;
						// i counts only increments, so it equals the number of forward steps from
						// the starting month index to the day index.
						i = i + 1;
						if (arrMonth == arrDay) {
							break;
						}
					} else {
						break;
					}
				}
				// The eleven if blocks are separate, not chained, but i holds one value, so at
				// most one assigns. From i = 1 to 11 they give Trừ, Mãn, Bình, Định, Chấp, Phá,
				// Nguy, Thành, Thu, Khai and Bế, following Kiến at zero steps.
				if (i == 1) {
					value[0] = "Đây là ngày Trực Trừ là ngày bình thường nên tránh cầu tài. Xuất vốn. Cho vay nợ";
					value[1] = "Nên chữa bệnh. Hốt thuốc hoặc bắt kẻ gian.";
				}
				if (i == 2) {
					value[0] = "Đây là ngày Trực Mãn là ngày tốt.";
					value[1] = "Nên cầu tài. Cầu phúc hoặc tế tự. Tốt cho việc nhập học. Bài sư hoặc ra nghề.";
				}
				if (i == 3) {
					value[0] = "Đây là ngày Trực Bình là ngày tốt.";
					value[1] = "Nên giải hòa. bãi nại. Cầu minh oan hoặc ráp máy.";
				}
				if (i == 4) {
					value[0] = "Đây là ngày Trực Định là ngày tốt tuy nhiên tránh kiện tụng. Tranh chấp và chữa bệnh";
					value[1] = "Tốt về cầu tài. Ký hợp đồng. Yến tiệc. Hội họp bạn bè. Dọn dẹp nhà cửa. Đi mua sắm quần áo - may mặc.";
				}
				if (i == 5) {
					value[0] = "Đây là ngày Trực Chấp là ngày bình thường tuy vậy kiêng xuất hành. Di chuyển. Khai trương. Dọn nhà cũ qua nhà mới.";
					value[1] = "Nên khởi công - xây dựng. Nhận nhân công. Nhập kho hay đặt máy móc. Mở tiệc party.";
				}
				if (i == 6) {
					value[0] = "Đây là ngày Trực Phá là ngày xấu.";
					value[1] = "Nên sửa chữa nhà hay dọn dẹp nhà cửa. Đi khám chữa bệnh.";
				}
				if (i == 7) {
					value[0] = "Đây là ngày Trực Nguy là ngày xấu.";
					value[1] = "Tuy là ngày xấu nhưng nên chọn những công việc mang tính chất mạo hiểm hay khó khăn thì công việc sẽ tốt hơn.";
				}
				if (i == 8) {
					value[0] = "Đây là ngày Trực Thành là ngày tốt tuy nhiên nên tránh kiện tụng. Tranh chấp.";
					value[1] = "Tốt cho xuất hành. Khai trương. Khuyếch trương. Giao dịch. Mưu sự. Tiếp thị quảng cáo hàng hóa. Giá thú.";
				}
				if (i == 9) {
					value[0] = "Đây là ngày Trực Thu là ngày bình thường nhưng kỵ khởi công. Xuất hành. An táng.";
					value[1] = "Nên Thu tiền - đòi nợ. Nhận việc. Nhận nhân công hay Nhập kho.";
				}
				if (i == 10) {
					value[0] = "Đây là ngày Trực Khai là ngày tốt nhưng tránh động thổ hay an táng.";
					value[1] = "Nên Khánh thành. Khai mạc. An vị Phật. Yến kiến.";
				}
				if (i == 11) {
					value[0] = "Đây là ngày Trực Bế là ngày xấu nên kiêng mọi việc.";
					value[1] = "Nên Hành sự pháp luật. Bắt kẻ gian và trộm cắp.";
				}
				// i is 1 to 11 for a real month; only an unmatched month (-1) with arrDay 11 gives
				// 12, and both texts are then empty.
				if (i < 1 || i > 11) {
					value[0] = "";
					value[1] = "";
				}
			} else {
				// Zero steps: the day index equals the solar month index, for example m = 2 with
				// an arrDay of 0.
				value[0] = "Đây là ngày Trực Kiến là ngày tốt tuy nhiên nên tránh động thổ.";
				value[1] = "Tốt nhất nên làm những việc nhỏ như khởi công xây dựng. Kiến tạo và đào móng. Tốt với xuất hành hay giá thú.";
			}
		}
		// Each call allocates a new array, which is returned here or from the star branch, so a
		// caller can keep or change it without affecting later calls.
		return value;
	}
}
