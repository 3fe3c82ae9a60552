/*
 * Category record whose text form comes from the nested category detail when present, and
 * otherwise from displayName.
 */
package com.paytm.merchants.models.search;

public class Category {
    public String category_id;
    public String displayName;
    public CategoryDetail category;
    public class CategoryDetail{
        public String name;
        public String path;
    }

    public String toString() {
        // Keeps only the first path segment before "->", then adds " ->" and the name: path "A->B"
        // with name "C" gives "A ->C".
        if(category != null)
            return category.path.split("->")[0] +" ->" +category.name;
        else
            return displayName;
    }

    public void setDisplayName(String displayName){
        this.displayName = displayName;
    }

}
