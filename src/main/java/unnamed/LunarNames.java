/*
 * Name tables that LunarCalendar indexes by computed positions, so the order of each array is part
 * of that contract.
 */
package unnamed;

public final class LunarNames {

	/**
	 * Starts at Dần, so lunar month 1 maps to index 0; dayCanChi and monthCanChi index this array,
	 * while yearCanChi uses branchesFromZi.
	 */
	public static final String[] branches = {"Dần", "Mão", "Thìn", "Tỵ",
            "Ngọ", "Mùi", "Thân", "Dậu", "Tuất", "Hợi", "Tý", "Sửu"};

	public static final String[] stems = {"Giáp", "Ất", "Bính", "Đinh", "Mậu",
            "Kỷ", "Canh", "Tân", "Nhâm", "Quý"};

	/**
	 * Twelve two-hour spans starting at 23h, in branchesFromZi order.
	 */
	public static final String[] hourRanges = {"(23h - 1h)", "(1h - 3h)", "(3h - 5h)", "(5h - 7h)", "(7h - 9h)",
            "(9h - 11h)", "(11h - 13h)", "(13h - 15h)", "(15h - 17h)",
            "(17h - 19h)", "(19h - 21h)", "(21h - 23h)"};

	/**
	 * The same twelve branches, starting at Tý.
	 */
	public static final String[] branchesFromZi = {"Tý", "Sửu", "Dần", "Mão", "Thìn", "Tỵ",
            "Ngọ", "Mùi", "Thân", "Dậu", "Tuất", "Hợi"};

	/**
	 * solarTerms, termKeys and termNotes are parallel arrays of 24, indexed by the 15-degree solar
	 * sector counted from longitude 0.
	 */
	public static final String[] solarTerms = {"Xuân phân", "Thanh minh", "Cốc vũ",
            "Lập hạ", "Tiểu mãn", "Mang chủng", "Hạ chí", "Tiểu thử", "Đại thử",
            "Lập thu", "Xử thử", "Bạch lộ", "Thu phân", "Hàn lộ", "Sương giáng",
            "Lập đông", "Tiểu tuyết", "Đại tuyết", "Đông chí", "Tiểu hàn",
            "Đại hàn", "Lập xuân", "Vũ Thủy", "Kinh trập"};

	/**
	 * Day digits followed by month digits, unpadded, compared with String.valueOf(dd) +
	 * String.valueOf(mm).
	 */
	public static final String[] termKeys = {"213", "54", "204", "65", "215", "66",
            "216", "77", "237", "78", "238", "89", "239", "810", "2310", "711",
            "2211", "712", "2212", "61", "211", "42", "192", "53"};

	public static final String[] termNotes = {"Giữa xuân",
            "Trời trong sáng", "Mưa rào", "Bắt đầu mùa hè", "Lũ nhỏ, duối vàng",
            "Chòm sao tua rua mọc", "Giữa hè", "Nóng nhẹ ", "Nóng oi",
            "Bắt đầu mùa thu", "Mưa ngâu", "Nắng nhạt", "Giữa thu", "Mát mẻ",
            "Sương mù xuất hiện", "Bắt đầu mùa đông", "Tuyết xuất hiện",
            "Tuyết dầy", "Giữa đông", "Rét nhẹ", "Rét đậm",
            "Bắt đầu mùa xuân", "Mưa ẩm", "Sâu nở "};

	public static final String[] lunarMonthNames = {"Tháng giêng âm lịch",
            "Tháng hai âm lịch", "Tháng ba âm lịch", "Tháng tư âm lịch",
            "Tháng năm âm lịch", "Tháng sáu âm lịch", "Tháng bảy âm lịch",
            "Tháng tám âm lịch", "Tháng chín âm lịch", "Tháng mười âm lịch",
            "Tháng mười một âm lịch", "Tháng mười hai âm lịch"};

	/**
	 * lunarMonthName only uses index 0.
	 */
	public static final String[] monthSuffixes = {" (Đủ):", " (Thiếu):"};

	/**
	 * solarEventName reads indices 0–16 and 27–32 and lunarEventName reads 17–26 and 33–35, so
	 * inserting or reordering entries shifts those lookups.
	 */
	public static String[] holidays = {"Tết Dương Lịch", "Ngày Thành Lập ĐCSVN",
            "Lễ Tình Nhân", "Ngày Thầy Thuốc Việt Nam", "Ngày Quốc Tế Phụ Nữ",
            "Ngày Thành Lập Đoàn TNCSHCM", "Ngày Cá Tháng Tư",
            "Ngày Giải Phóng Miền Nam", "Ngày Quốc Tế Lao Động",
            "Ngày Quốc Tế Thiếu Nhi", "Ngày Thương Binh Liệt Sĩ",
            "Ngày Quốc Khánh", "Ngày Phụ Nữ VN", "Ngày Doanh Nhân VN",
            "Ngày Halloween", "Ngày Nhà Giáo Việt Nam", "Lễ Giáng Sinh",
            "Ngày Giỗ Tổ Hùng Vương", "Ngày Diệt Sâu Bọ", "Tết Trung Thu",
            "Ngày Lễ Táo Quân Lên Trời", "Tết Nguyên Đán", "Tết Nguyên Tiêu",
            "Lễ Phật Đản", "Lễ Vu Lan", "Tết Thường Tân", "Tết Hạ Nguyên",
            "Ngày Sinh Nhật Bác Hồ",
            "Lễ Dành Cho Những Người Đã Mất (Toussaint)",
            "Ngày Thể thao Việt Nam",
            "Ngày Cách Mạng Tháng Tám Thành Công",
            "Ngày Pháp Luật Việt Nam",
            "Ngày Thành Lập Quân đội Nhân Dân Việt Nam",
            "Tết Hàn Thực", "Tết Trùng Cửu", "Tết Trùng Thập"};

}
