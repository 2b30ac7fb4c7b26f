/*
 * Lets the user reorder the carrier list by dragging and switch each carrier's visibility, saving
 * both after every change. When the activity is created, it loads the saved order string through
 * ComFunc into ComCode. It then binds the shared ComCode.Company_SortList_Str list to a
 * DragSortListView through MyAdapter. A drop moves an entry within that list, saves it and redraws
 * the visible rows; a switch tap updates ComCode's shown flag and saves.
 */
package com.ralviria.track.ui.compsort;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralviria.packtrack.R;
import com.ralviria.track.app.ComCode;
import com.ralviria.track.app.ComFunc;
import com.mobeta.android.dslv.DragSortItemView;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class TabCompSort extends Fragment {

    private MyAdapter adapter;
    DragSortListView listview;
    public int backToView;

    /**
     * After onActivityCreated this is the same list object as ComCode.Company_SortList_Str.
     * Reordering it therefore also reorders the list ComCode holds, and the adapter reads that
     * same list.
     */
    ArrayList<String> arrayNameList = new ArrayList<String>();
    /**
     * Set in onActivityCreated. saveSortList passes it to ComFunc, so saving must happen after it
     * has been set.
     */
    public static Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.mainpage_compsort, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity().getApplicationContext();

        listview = (DragSortListView) getView().findViewById(R.id.company_list);
        // The saved order has to be loaded into ComCode before Company_SortList_Str is read on the
        // next line.
        ComCode.initCompanySortList(ComFunc.getCompanySortList(mContext));
        arrayNameList = ComCode.Company_SortList_Str;

        adapter = new MyAdapter(getActivity(), arrayNameList);
        listview.setDropListener(onDrop);

        listview.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Rewrites only rows that currently have views. Child index i maps to list position
     * firstVisiblePosition + i; for example, with the fifth item at the top, child 0 shows
     * arrayNameList.get(4). Indices with no child view return null and are skipped. Entries must
     * be numeric strings, because they are parsed as integer carrier codes to look up the name.
     */
    public void refreshView() {

        for (int i = 0; i < listview.getCount(); i++) {
            DragSortItemView v = (DragSortItemView) listview.getChildAt(i);
            if (v != null) {
                TextView titleTV = (TextView) v.findViewById(R.id.drag_item_text);
                TextView nameTV = (TextView) v.findViewById(R.id.drag_item_txt_Name);
                Switch btn = (Switch) v.findViewById(R.id.btn_onoff);

                String Company_ID = arrayNameList.get(listview.getFirstVisiblePosition() + i);
                titleTV.setText(Company_ID);

                btn.setChecked(ComCode.isCompanySortShow(Company_ID));
                nameTV.setText(ComCode.getCompanyName1(Integer.valueOf(Company_ID)));
            }
        }
    }


    /**
     * Builds a comma-separated "id/flag" string in the current list order, with flag 1 for shown
     * and 0 for hidden. For example, ids "3" shown and "1" hidden give "3/1,1/0", and an empty
     * list saves "".
     */
    public void saveSortList() {
        String sortList = "";
        for (int i = 0; i < listview.getCount(); i++) {
            String entry;
            if (ComCode.isCompanySortShow(arrayNameList.get(i))) {
                entry = arrayNameList.get(i) + "/1";
            } else {
                entry = arrayNameList.get(i) + "/0";
            }
            if (sortList.isEmpty()) {
                sortList = entry;
            } else {
                sortList = sortList + "," + entry;
            }
        }
        ComFunc.setCompanySortList(mContext, sortList);
    }

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // Dropping an item back on its own place changes nothing, so nothing is saved or
            // redrawn. Removing and then inserting makes "to" the final index: from 0 to 2 in
            // [A,B,C] gives [B,C] and then [B,C,A].
            if (from != to) {
                String itemstr = arrayNameList.get(from);
                arrayNameList.remove(from);
                arrayNameList.add(to, itemstr);
                saveSortList();
                refreshView();
                adapter.notifyDataSetChanged();
            }
        }
    };

    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            String item = adapter.getItem(which);
            adapter.remove(item);
            listview.removeCheckState(which);

        }
    };

    private class MyAdapter extends ArrayAdapter<String> {

        private Context context;

        public MyAdapter(Context context, List<String> items) {
            super(context, R.layout.mainpage_compsort_item, androidx.room.R.id.text, items);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            // Fresh and recycled rows alike are bound to this position
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.mainpage_compsort_item, parent, false);
            }

            if (convertView != null) {
                TextView txt_Number = (TextView) convertView
                        .findViewById(R.id.drag_item_text);
                TextView txt_Name = (TextView) convertView
                        .findViewById(R.id.drag_item_txt_Name);
                final Switch btn = (Switch) convertView
                        .findViewById(R.id.btn_onoff);
                txt_Number.setText(arrayNameList.get(position));
                btn.setChecked(ComCode.isCompanySortShow(arrayNameList.get(position)));

                txt_Name.setText(ComCode.getCompanyName1(Integer.valueOf(arrayNameList.get(position))));
                btn.setShowText(true);
                // A new listener replaces any set on a recycled row, so a tap always acts on the
                // position this row was last bound to.
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The switch has already toggled when this runs, so isChecked is the new
                        // state. The position is the one captured when the row was last bound.
                        ComCode.SetCompanySortShow(arrayNameList.get(position), btn.isChecked());
                        saveSortList();

                    }
                });
                txt_Name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }

            return convertView;
        }
    }
}
