// Stand-in for a UI-library header entry the tree lacks: a header state with the controller that
// marks it active and the list item it stands for (by position).
package header;

public class HeaderItem implements HeaderState {
    /** Marks the header active or not. */
    public static class Controller {
        public boolean active;

        public void setActive(boolean active) {
            this.active = active;
        }
    }

    /** The list item of the header. */
    public static class Item {
        public int position;
    }

    public final Controller controller = new Controller();
    public final Item item = new Item();
}
