package app.imgedit.bean;

/**
 * An icon list item, shown by IconItemBinding.
 */
public class IconModel {
    public int img;

    public IconModel(int img) {
        this.img = img;
    }
}
