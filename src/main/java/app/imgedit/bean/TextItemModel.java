package app.imgedit.bean;

/**
 * A named list item with an image, shown by TextItemBinding.
 */
public class TextItemModel {
    public String name;
    public int img;
    public boolean selected;

    public TextItemModel(String name, int img, boolean selected) {
        this.name = name;
        this.img = img;
        this.selected = selected;
    }
}
