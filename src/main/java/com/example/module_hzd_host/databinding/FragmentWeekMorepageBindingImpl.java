/*
 * Concrete binding for the week more-page layout: it locates each id-bearing view once through
 * mapBindings and passes them to the parent constructor in the order the parent declares. The
 * layout has no binding variables or observed fields, so the rebind cycle tracks a single dirty
 * bit: construction calls invalidateAll, which sets the bit and requests a rebind, and
 * executeBindings clears it without touching any view. Every read and write of mDirtyFlags is done
 * under the instance lock.
 */
package com.example.module_hzd_host.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.example.module_hzd_host.R;

public class FragmentWeekMorepageBindingImpl extends FragmentWeekMorepageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings has no include entries to resolve.
        sIncludes = null;
        // Maps each view id to its slot in the array mapBindings fills; slot 0 is the root, so ids
        // take slots 1 to 13, e.g. R.id.flowTag lands in bindings[7], which the private
        // constructor casts to Flow.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.ivBanner, 2);
        sViewsWithIds.put(R.id.ivTab1, 3);
        sViewsWithIds.put(R.id.ivTab2, 4);
        sViewsWithIds.put(R.id.ivTab3, 5);
        sViewsWithIds.put(R.id.ivTab4, 6);
        sViewsWithIds.put(R.id.flowTag, 7);
        sViewsWithIds.put(R.id.tvTitle2, 8);
        sViewsWithIds.put(R.id.tvMore, 9);
        sViewsWithIds.put(R.id.rvList, 10);
        sViewsWithIds.put(R.id.tvTitle3, 11);
        sViewsWithIds.put(R.id.tvMore2, 12);
        sViewsWithIds.put(R.id.rvList2, 13);
    }
    // views
    @NonNull
    private final NestedScrollView mboundView0;

    public FragmentWeekMorepageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size: slot 0 for the root plus the 13 ids in sViewsWithIds; adding an id
        // needs a larger size, or its slot would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentWeekMorepageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable objects are watched, which is why onFieldChange
        // returns false. The slots are read out of order to match the parent's parameters, e.g.
        // tvTitle comes from slot 1 but is passed eleventh.
        super(bindingComponent, root, 0
            , (Flow) bindings[7]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (RecyclerView) bindings[10]
            , (RecyclerView) bindings[13]
            , (TextView) bindings[9]
            , (TextView) bindings[12]
            , (TextView) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[11]
            );
        this.mboundView0 = (NestedScrollView) bindings[0];
        // Clears the root's plain view tag; setRootTag then records this binding on root so a
        // later lookup on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so executeBindings runs on the next rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the single bit this layout uses; any
                // non-zero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that invalidateAll and executeBindings use to write the
            // flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so nothing is stored and every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to apply to the views, so executing only marks the binding clean;
            // hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
