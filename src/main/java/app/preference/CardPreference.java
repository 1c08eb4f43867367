/*
 * Marks a card-styleable preference that reports whether it draws as a card.
 */
package app.preference;

public interface CardPreference extends CardStyleable {
    boolean isCardStyle();
}
