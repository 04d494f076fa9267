/*
 * Holds one selectable entry made of an id and a display name, with an optional payload object.
 * The two-argument constructor leaves item null, and nothing can change the fields after
 * construction.
 */
package gr.valdato.MVI_Base_Android.models.domainModels;

public class BottomSheetDialogModel {

    private final int id;
    private final String name;
    private Object item;

    public BottomSheetDialogModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public BottomSheetDialogModel(int id, String name, Object item) {
        this.id = id;
        this.name = name;
        this.item = item;
    }

    public int getId() {
        return id;
    }

    public Object getItem() {
        return item;
    }

    public String getName() {
        return name;
    }
}
