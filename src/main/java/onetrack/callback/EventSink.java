/*
 * Declares hooks to rank, filter, count and record `AnchorInfo` entries.
 */
package onetrack.callback;

public interface EventSink {
    int getPriority(AnchorInfo anchorInfo);

    boolean accept(int i, AnchorInfo anchorInfo);

    int getCount(AnchorInfo anchorInfo);

    void onRecord(AnchorInfo anchorInfo);
}
