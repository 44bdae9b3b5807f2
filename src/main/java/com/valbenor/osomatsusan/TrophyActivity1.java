/*
 * Shows a fixed list of 41 trophy labels, each starting with "1_", in a ListView. onCreateView
 * only inflates the layout, and the list is filled later in onStart through findViews, which finds
 * the ListView through the host activity and so needs this fragment's view to be attached already.
 */
package com.valbenor.osomatsusan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

public class TrophyActivity1 extends Fragment {

    TrophyAdapter mAdapter;
    ArrayList<String> mItems;
    ListView listView;

    final String[] trophyList = new String[]{
            "1_合計で5問正解", "1_合計で10問正解",
            "1_合計で20問正解", "1_合計で30問正解",
            "1_合計で40問正解", "1_合計で50問正解",
            "1_合計で60問正解", "1_合計で70問正解",
            "1_合計で80問正解", "1_合計で90問正解",
            "1_合計で100問正解", "1_合計で150問正解",
            "1_合計で200問正解", "1_連続で5問正解",
            "1_連続で10問正解", "1_連続で20問正解",
            "1_連続で30問正解", "1_連続で40問正解",
            "1_連続で50問正解", "1_連続で60問正解",
            "1_連続で70問正解", "1_連続で80問正解",
            "1_連続で90問正解", "1_連続で100問正解",
            "1_0～5秒以内に3回連続で正解", "1_5～10秒以内に3回連続で正解", "1_10～15秒以内に3回連続で正解", "1_15～20秒以内に3回連続で正解", "1_20～25秒以内に3回連続で正解",
            "1_0～5秒以内に5回連続で正解", "1_5～10秒以内に5回連続で正解", "1_10～15秒以内に5回連続で正解", "1_15～20秒以内に5回連続で正解", "1_20～25秒以内に5回連続で正解",
            "1_0～5秒以内に10回連続で正解", "1_5～10秒以内に10回連続で正解", "1_10～15秒以内に10回連続で正解", "1_15～20秒以内に10回連続で正解", "1_20～25秒以内に10回連続で正解",
            "1_*全クイズ制覇", "1_*全メダル獲得",
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing null instead of container means the layout parameters on the XML root are not
        // applied; the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.activitytrophy1, null);
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs every time the fragment is started, so the list is rebuilt each time it
        // becomes visible again.
        findViews();
    }

    protected void findViews() {

        // A fresh list and adapter are made on every call, so repeated starts replace the entries
        // instead of adding all 41 again.
        mItems = new ArrayList<String>();
        mAdapter = new TrophyAdapter(getActivity(), mItems);

        listView = (ListView) getActivity().findViewById(R.id.list1);

        //  トロフィー一覧を表示
        for(int i = 0; i < trophyList.length; i++){
            // Entries are added in array order: total counts, then streaks, then timed streaks,
            // then the two starred entries.
            String wk = trophyList[i];
            mAdapter.add(wk);
        }
        mAdapter.notifyDataSetChanged();
        // The adapter is attached only after it has been filled, so the ListView gets the full
        // list at once.
        listView.setAdapter(mAdapter);
        listView.invalidateViews();
    }
}
