package app.imgedit.bean;

/**
 * An image list item, shown by BackgroundItemBinding.
 */
public class BackgroundModel {
    public int img;
    public boolean selected;

    public BackgroundModel(int img, boolean selected) {
        this.img = img;
        this.selected = selected;
    }
}
