package app.imgedit.bean;

/**
 * A colour swatch, "#AARRGGBB" as Color.parseColor reads it, shown by ColorItemBinding.
 */
public class ColorModel {
    public String color;
    public boolean selected;

    public ColorModel(String color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }
}
