/*
 * Turns Android layout resource ids and root-view tags into data-binding objects for seven layouts
 * of this module. A static SparseIntArray maps each layout resource id to a local constant from 1
 * to 7. getDataBinder switches on that constant, checks the root view's tag against the expected
 * "layout/<name>_0" string, and builds the matching binding class. getLayoutId does the reverse
 * lookup from tag string to resource id through a HashMap, and convertBrIdToString maps binding
 * variable ids to their names. collectDependencies returns mappers from seventeen other packages,
 * which the data-binding library can consult for layouts this class does not know.
 */
package com.example.module_hzd_host;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.module_hzd_host.databinding.ActivityMoreCoursepageBindingImpl;
import com.example.module_hzd_host.databinding.ActivityNoteAddpageBindingImpl;
import com.example.module_hzd_host.databinding.ActivityNoteDetailsBindingImpl;
import com.example.module_hzd_host.databinding.FragmentNfcNotepadBindingImpl;
import com.example.module_hzd_host.databinding.FragmentWeekHomepageBindingImpl;
import com.example.module_hzd_host.databinding.FragmentWeekMorepageBindingImpl;
import com.example.module_hzd_host.databinding.FragmentWeekToolpageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The local layout constants must stay positive and distinct, because SparseIntArray.get
     * returns 0 for a missing key and getDataBinder treats 0 as "not one of this module's
     * layouts".
     */
    private final static int LAYOUT_ACTIVITYMORECOURSEPAGE = 1;

    private final static int LAYOUT_ACTIVITYNOTEADDPAGE = 2;

    private final static int LAYOUT_ACTIVITYNOTEDETAILS = 3;

    private final static int LAYOUT_FRAGMENTNFCNOTEPAD = 4;

    private final static int LAYOUT_FRAGMENTWEEKHOMEPAGE = 5;

    private final static int LAYOUT_FRAGMENTWEEKMOREPAGE = 6;

    private final static int LAYOUT_FRAGMENTWEEKTOOLPAGE = 7;

    /**
     * Holds one entry per layout handled in getDataBinder; its keys are resource ids from this
     * module's R.layout and its values are the constants above.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.module_hzd_host.R.layout.activity_more_coursepage, LAYOUT_ACTIVITYMORECOURSEPAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.module_hzd_host.R.layout.activity_note_addpage, LAYOUT_ACTIVITYNOTEADDPAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.module_hzd_host.R.layout.activity_note_details, LAYOUT_ACTIVITYNOTEDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.module_hzd_host.R.layout.fragment_nfc_notepad, LAYOUT_FRAGMENTNFCNOTEPAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.module_hzd_host.R.layout.fragment_week_homepage, LAYOUT_FRAGMENTWEEKHOMEPAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.module_hzd_host.R.layout.fragment_week_morepage, LAYOUT_FRAGMENTWEEKMOREPAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.example.module_hzd_host.R.layout.fragment_week_toolpage, LAYOUT_FRAGMENTWEEKTOOLPAGE);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id from another module is absent here, so get yields 0, the check below fails,
        // and the method returns null instead of throwing.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only known layouts reach this check, and a known layout whose root view has no tag
            // throws before the switch, rather than returning null.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYMORECOURSEPAGE: {
                    // The tag must equal this exact string; equals on the literal lets a tag of
                    // another type fail the comparison quietly, and any mismatch throws
                    // IllegalArgumentException instead of returning null.
                    if("layout/activity_more_coursepage_0".equals(tag)) {
                        return new ActivityMoreCoursepageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_more_coursepage is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYNOTEADDPAGE: {
                    if("layout/activity_note_addpage_0".equals(tag)) {
                        return new ActivityNoteAddpageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_note_addpage is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYNOTEDETAILS: {
                    if("layout/activity_note_details_0".equals(tag)) {
                        return new ActivityNoteDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_note_details is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNFCNOTEPAD: {
                    if("layout/fragment_nfc_notepad_0".equals(tag)) {
                        return new FragmentNfcNotepadBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_nfc_notepad is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWEEKHOMEPAGE: {
                    if("layout/fragment_week_homepage_0".equals(tag)) {
                        return new FragmentWeekHomepageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_week_homepage is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWEEKMOREPAGE: {
                    if("layout/fragment_week_morepage_0".equals(tag)) {
                        return new FragmentWeekMorepageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_week_morepage is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWEEKTOOLPAGE: {
                    if("layout/fragment_week_toolpage_0".equals(tag)) {
                        return new FragmentWeekToolpageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_week_toolpage is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, because every value
        // from 1 to 7 has its own case that either returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before the lookup, so views[0] below is always
        // present.
        if(views == null || views.length == 0) {
            return null;
        }
        // Even for a known layout this overload creates no binding: it throws only when the first
        // view has no tag and otherwise returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same value used for a tag that has no entry.
        if (tag == null) {
            return 0;
        }
        // The null check on tmpVal is needed because auto-unboxing a missing (null) Integer would
        // throw NullPointerException; an unknown tag such as "layout/other_0" therefore gives 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids 0, 1 and 2 give "_all", "data" and "viewModel"; SparseArray.get returns null for any
        // other id.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The initial capacity of 17 equals the number of mappers added below, so the list does
        // not need to grow.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(17);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.bin.david.form.DataBinderMapperImpl());
        result.add(new com.bin.david.smarttable.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        result.add(new com.dev.module_image_processing.DataBinderMapperImpl());
        result.add(new com.example.module_zqc_docx_tools.DataBinderMapperImpl());
        result.add(new com.example.module_zqc_resume_make.DataBinderMapperImpl());
        result.add(new com.zaltabex.module_route.DataBinderMapperImpl());
        result.add(new com.zaltabex.wordlib.DataBinderMapperImpl());
        result.add(new com.torvato.lib_base.DataBinderMapperImpl());
        result.add(new com.github.guanpy.wblib.DataBinderMapperImpl());
        result.add(new com.zenvatro.lib_pdf_editor.DataBinderMapperImpl());
        result.add(new com.zenvatro.module_play_video.DataBinderMapperImpl());
        result.add(new com.zenvatro.modulepdf.DataBinderMapperImpl());
        result.add(new com.dorvevo.lib_jtkj_common.DataBinderMapperImpl());
        result.add(new com.dorvevo.module_office_tools.DataBinderMapperImpl());
        result.add(new com.dorvevo.module_small_tools.DataBinderMapperImpl());
        return result;
    }

    /**
     * Lazily holds the names of binding variables keyed by their integer id; it is filled when the
     * nested class is first used in convertBrIdToString.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(3);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "data");
            sKeys.put(2, "viewModel");
        }
    }

    /**
     * These keys must match the tag strings checked in getDataBinder exactly. Adding a layout
     * means updating this map, INTERNAL_LAYOUT_ID_LOOKUP, a new constant and a new switch case
     * together, or lookups in one direction will miss it.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

        static {
            sKeys.put("layout/activity_more_coursepage_0", com.example.module_hzd_host.R.layout.activity_more_coursepage);
            sKeys.put("layout/activity_note_addpage_0", com.example.module_hzd_host.R.layout.activity_note_addpage);
            sKeys.put("layout/activity_note_details_0", com.example.module_hzd_host.R.layout.activity_note_details);
            sKeys.put("layout/fragment_nfc_notepad_0", com.example.module_hzd_host.R.layout.fragment_nfc_notepad);
            sKeys.put("layout/fragment_week_homepage_0", com.example.module_hzd_host.R.layout.fragment_week_homepage);
            sKeys.put("layout/fragment_week_morepage_0", com.example.module_hzd_host.R.layout.fragment_week_morepage);
            sKeys.put("layout/fragment_week_toolpage_0", com.example.module_hzd_host.R.layout.fragment_week_toolpage);
        }
    }
}
