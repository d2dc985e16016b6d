// Stand-in for the GPU filter library's FilterGroup (com.bstech.filter, not served by any registry):
// applies its filters one after another, in list order.
package com.bstech.filter.gpu.core;

import android.graphics.Bitmap;

import java.util.List;

public class FilterGroup extends OverlayFilterBuilder {
    private final List<OverlayFilterBuilder> filters;

    public FilterGroup(List<OverlayFilterBuilder> filters) {
        this.filters = filters;
    }

    public List<OverlayFilterBuilder> getFilters() {
        return filters;
    }

    public void addFilter(OverlayFilterBuilder filter) {
        filters.add(filter);
    }

    @Override
    public void applyTo(Bitmap bitmap) {
        for (OverlayFilterBuilder filter : filters) {
            filter.applyTo(bitmap);
        }
    }
}
