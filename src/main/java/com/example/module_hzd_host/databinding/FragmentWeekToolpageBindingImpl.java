/*
 * Finds the sixteen views listed in its id table with one mapBindings call, passes them to
 * FragmentWeekToolpageBinding through its constructor and keeps one dirty flag. The static table
 * gives every view id a slot from 1 to 16. The private constructor casts those slots to Flow,
 * ImageView or TextView and passes them in the superclass's parameter order. Binding passes
 * afterwards only clear the flag.
 */
package com.example.module_hzd_host.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.module_hzd_host.R;

/**
 * Concrete binding with no variables and no observed fields, so a rebind never changes any view.
 */
public class FragmentWeekToolpageBindingImpl extends FragmentWeekToolpageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 16 follow layout order; slot 0 is the root.
        sViewsWithIds.put(R.id.ivTopBg, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.ivBg, 3);
        sViewsWithIds.put(R.id.tvTab1, 4);
        sViewsWithIds.put(R.id.tvTab2, 5);
        sViewsWithIds.put(R.id.tvTab3, 6);
        sViewsWithIds.put(R.id.tvTab4, 7);
        sViewsWithIds.put(R.id.ivBg2, 8);
        // flowTag is a ConstraintLayout Flow helper and is cast to Flow in the constructor.
        sViewsWithIds.put(R.id.flowTag, 9);
        sViewsWithIds.put(R.id.ivTab1, 10);
        sViewsWithIds.put(R.id.ivTab2, 11);
        sViewsWithIds.put(R.id.ivTab3, 12);
        sViewsWithIds.put(R.id.ivTab4, 13);
        sViewsWithIds.put(R.id.ivTab5, 14);
        sViewsWithIds.put(R.id.ivTab6, 15);
        sViewsWithIds.put(R.id.ivTab7, 16);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentWeekToolpageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size: the root plus sixteen views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentWeekToolpageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 9 (flowTag) comes first, then 3 and 8 (ivBg, ivBg2), 10 to 16 (ivTab1 to ivTab7), 1
        // (ivTopBg), 4 to 7 (tvTab1 to tvTab4) and finally 2 (tvTitle). A cast throws
        // ClassCastException if a view with one of these ids is of another type. The 0 is the
        // observed-field count.
        super(bindingComponent, root, 0
            , (Flow) bindings[9]
            , (ImageView) bindings[3]
            , (ImageView) bindings[8]
            , (ImageView) bindings[10]
            , (ImageView) bindings[11]
            , (ImageView) bindings[12]
            , (ImageView) bindings[13]
            , (ImageView) bindings[14]
            , (ImageView) bindings[15]
            , (ImageView) bindings[16]
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports any id as set and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts as all ones; the constructor's invalidateAll narrows it to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
