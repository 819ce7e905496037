/*
 * Holds a fixed list of thirteen news categories, each with an id, a display color and a
 * Vietnamese name. The list is built on the first call to getCategories, and that same list
 * instance is returned on every later call; instances can't be created outside the class.
 */
package app.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class Category {

    /**
     * Null until the first getCategories call; callers all receive this same ArrayList, so any
     * change one caller makes is seen by the others.
     */
    private static List categories;
    private String name;
    private int id, color;

    // Constructor
    private Category(final int id, final int color, final String name) {
        this.id = id;
        this.color = color;
        this.name = name;
    }

    // Getter / Sẽ được khởi tạo sau
    public static List<Category> getCategories() {

        // Nhét dữ liệu
        if (categories == null) {

            categories = new ArrayList<>();

            // List order is display order, not id order: ids 0 to 12 each appear once, with id 6
            // second and id 1 fifth.
            categories.add(new Category(0, Color.parseColor("#cd1e2d"), "Tin nóng"));
            categories.add(new Category(6, Color.parseColor("#44309c"), "Thể thao"));
            categories.add(new Category(7, Color.parseColor("#99004a"), "Giải trí"));
            categories.add(new Category(8, Color.parseColor("#cb9501"), "Pháp luật"));
            categories.add(new Category(1, Color.parseColor("#295189"), "Thế giới"));
            categories.add(new Category(4, Color.parseColor("#067a42"), "Kinh tế"));
            categories.add(new Category(2, Color.parseColor("#2a7189"), "Xã hội"));
            categories.add(new Category(5, Color.parseColor("#a21041"), "Công nghệ"));
            categories.add(new Category(3, Color.parseColor("#e63600"), "Văn hóa"));
            categories.add(new Category(9, Color.parseColor("#1879cd"), "Giáo dục"));
            categories.add(new Category(10, Color.parseColor("#6c6313"), "Sức khỏe"));
            categories.add(new Category(11, Color.parseColor("#017f72"), "Nhà đất"));
            categories.add(new Category(12, Color.parseColor("#a79a0c"), "Oto xe máy"));

        }
        return categories;

    }

    // Getter - method
    public int getColor() {
        return this.color;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}
