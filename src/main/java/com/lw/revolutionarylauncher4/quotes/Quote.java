package com.lw.revolutionarylauncher4.quotes;

/** One stored quote and its author. */
public class Quote {
    private final String quote;
    private final String author;

    public Quote(String quote, String author) {
        this.quote = quote;
        this.author = author;
    }

    public String getQuote() {
        return quote;
    }

    public String getAuthor() {
        return author;
    }
}
