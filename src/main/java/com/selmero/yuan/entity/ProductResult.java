/*
 * A Result reply that also carries a ProductData, null until set.
 */
package com.selmero.yuan.entity;

import com.quaviro.yinyuestage.entity.Result;

public class ProductResult extends Result {
    private ProductData data;

    public ProductData getData() {
        return data;
    }

    public void setData(ProductData data) {
        this.data = data;
    }
}
