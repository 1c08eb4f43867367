// Stand-in for the maker's UI library (miuix.animation.property.ColorProperty): an ARGB colour value
// of a target; Folme blends it channel by channel.
package miuix.animation.property;

public class ColorProperty extends IntValueProperty {
    public ColorProperty(String name) {
        super(name);
    }
}
