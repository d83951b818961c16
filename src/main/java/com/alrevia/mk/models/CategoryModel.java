package com.alrevia.mk.models;

/**
 * A deal category with the number of deals in it. A new model counts its first deal, so the
 * number starts at 1.
 */
public class CategoryModel {

    private int categoryId;
    private String categoryName;
    private int categoryNumber = 1;

    public CategoryModel(int categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryNumber() {
        return categoryNumber;
    }

    public void setCategoryNumber(int categoryNumber) {
        this.categoryNumber = categoryNumber;
    }
}
