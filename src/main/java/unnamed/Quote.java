package unnamed;

/**
 * A saying (châm ngôn) and its author.
 */
public final class Quote {
	public final String content;
	public final String author;

	public Quote(String content, String author) {
		this.content = content;
		this.author = author;
	}
}
