/*
 * Shows a fixed list of 29 trophy labels, each starting with "5_", in a ListView: 23 point totals,
 * 4 play-day totals and two final entries. The layout is inflated in onCreateView, and onStart
 * calls findViews, which finds the ListView through the host activity and fills it.
 */
package com.valbenor.osomatsusan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

public class TrophyActivity4 extends Fragment {
    // 合計ポイント

    TrophyAdapter mAdapter;
    ArrayList<String> mItems;
    ListView listView;

    final String[] trophyList = new String[]{
            "5_合計10ポイント獲得", "5_合計50ポイント獲得",
            "5_合計100ポイント獲得", "5_合計200ポイント獲得",
            "5_合計300ポイント獲得", "5_合計400ポイント獲得",
            "5_合計500ポイント獲得", "5_合計600ポイント獲得",
            "5_合計700ポイント獲得", "5_合計800ポイント獲得",
            "5_合計900ポイント獲得", "5_合計1,000ポイント獲得",
            "5_合計2,000ポイント獲得", "5_合計3,000ポイント獲得",
            "5_合計4,000ポイント獲得", "5_合計5,000ポイント獲得",
            "5_合計6,000ポイント獲得", "5_合計7,000ポイント獲得",
            "5_合計8,000ポイント獲得", "5_合計9,000ポイント獲得",
            "5_合計10,000ポイント獲得", "5_合計20,000ポイント獲得",
            "5_合計30,000ポイント獲得", "5_プレイ日数合計5日",
            "5_プレイ日数合計10日", "5_プレイ日数合計20日",
            "5_プレイ日数合計30日",
            "5_全クイズ制覇", "5_全メダル獲得"
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing null instead of container means the layout parameters on the XML root are not
        // applied; the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.activitytrophy4, null);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the list is rebuilt whenever the fragment is shown again.
        findViews();
    }

    protected void findViews() {

        // New list and adapter per call, so repeated starts show the 29 labels once rather than
        // accumulating copies.
        mItems = new ArrayList<String>();
        mAdapter = new TrophyAdapter(getActivity(), mItems);
        // The lookup goes through the activity's views, so list4 must sit in this fragment's
        // attached layout.
        listView = (ListView) getActivity().findViewById(R.id.list4);

        //  トロフィー一覧を表示
        for(int i = 0; i < trophyList.length; i++){
            String wk = trophyList[i];
            // Added in array order, which is the order shown on screen.
            mAdapter.add(wk);
        }
        mAdapter.notifyDataSetChanged();
        listView.setAdapter(mAdapter);
        listView.invalidateViews();
    }
}
