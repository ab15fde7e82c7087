package app.imgedit.bean;

/**
 * An image list item with a check mark, shown by CheckItemBinding.
 */
public class CheckModel {
    public int img;
    public boolean selected;

    public CheckModel(int img, boolean selected) {
        this.img = img;
        this.selected = selected;
    }
}
