/*
 * Renders each row of a trophy list from strings that start with a two-character tier prefix ("1_"
 * to "5_"), optionally followed by "*". getView recycles or inflates the trophy_row layout, strips
 * the prefix, or replaces it with a tier label when a "*" follows, and then reads a per-row
 * boolean from SharedPreferences. That boolean picks between an earned image with a bold black
 * title and the "nashi" image with a normal grey title.
 */
package com.valbenor.osomatsusan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Each item must hold at least three characters, because the prefix and the "*" check read
 * substrings up to index 3 and throw on anything shorter.
 */
public class TrophyAdapter extends ArrayAdapter<String> {
	private LayoutInflater mInflater;
	/**
	 * Holds only the title view of the row built most recently; each call overwrites it.
	 */
	private TextView mTitle;
	/**
	 * Kept so that getView can open the preferences file on every row.
	 */
	private Context mContext;
	
    public TrophyAdapter(Context context, List<String> objects) {
        // Resource id 0 is passed because getView inflates its own row layout and never uses the
        // default one.
        super(context, 0, objects);

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        // A recycled view still carries the previous row's image and style, so every branch below
        // sets both again.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.trophy_row, null);
        } else {
            view = convertView;
        }

        String title = getItem(position);
        int accesaryImage;
        // The preferences are read again for each row drawn, so a trophy earned elsewhere shows up
        // the next time its row is rendered.
        SharedPreferences pref = mContext.getSharedPreferences(
    			"COM_VALBENOR_OSOMATSUSAN", Activity.MODE_PRIVATE);
        if(title.substring(0, 2).equals("1_") == true){
	        if(title.substring(2, 3).equals("*") == true){
		        // replaceAll takes a regular expression, so the "*" is escaped to match a literal
		        // star; for example, "1_*Foo" becomes "初級Foo".
		        title = title.replaceAll("1_\\*","初級");
	        }else{
		        title = title.replaceAll("1_","");
	        }
	        // The key joins the tier digit with the one-based position padded to three digits; for
	        // example, position 4 in tier 1 reads "TROPHY1005". A missing key counts as not
	        // earned.
	        if(pref.getBoolean("TROPHY1" + String.format("%1$03d", (position + 1)) , false) == true){
		        accesaryImage = R.drawable.dou;
				ImageView imgView = (ImageView)view.findViewById(R.id.trophyimage);
				imgView.setImageResource(accesaryImage);
				TextView titleview = (TextView)view.findViewById(R.id.item_title);
				titleview.setTypeface(null, Typeface.BOLD);
				// An earned trophy is drawn in black, and an unearned one in grey.
				titleview.setTextColor(Color.BLACK);
	        }else{
		        accesaryImage = R.drawable.nashi;
				ImageView imgView = (ImageView)view.findViewById(R.id.trophyimage);
				imgView.setImageResource(accesaryImage);
				TextView titleview = (TextView)view.findViewById(R.id.item_title);
				titleview.setTypeface(null, Typeface.NORMAL);
				titleview.setTextColor(Color.GRAY);
	        }
        } else if(title.substring(0, 2).equals("2_") == true){
        	if(title.substring(2, 3).equals("*") == true){
        		title = title.replaceAll("2_\\*","中級");
        	}else{
        		title = title.replaceAll("2_","");
        	}
	        // Tier 2 uses the same key scheme with digit 2; for example, position 0 reads
	        // "TROPHY2001".
	        if(pref.getBoolean("TROPHY2" + String.format("%1$03d", (position + 1)) , false) == true){
		        accesaryImage = R.drawable.gin;
				ImageView imgView = (ImageView)view.findViewById(R.id.trophyimage);
				imgView.setImageResource(accesaryImage);
				TextView titleview = (TextView)view.findViewById(R.id.item_title);
				titleview.setTypeface(null, Typeface.BOLD);
				titleview.setTextColor(Color.BLACK);
	        }else{
		        accesaryImage = R.drawable.nashi;
				ImageView imgView = (ImageView)view.findViewById(R.id.trophyimage);
				imgView.setImageResource(accesaryImage);
				TextView titleview = (TextView)view.findViewById(R.id.item_title);
				titleview.setTypeface(null, Typeface.NORMAL);
				titleview.setTextColor(Color.GRAY);
	        }
       } else if(title.substring(0, 2).equals("3_") == true){
    	   if(title.substring(2, 3).equals("*") == true){
        		title = title.replaceAll("3_\\*","上級");
    	   }else{
    		   title = title.replaceAll("3_","");
    	   }
	        if(pref.getBoolean("TROPHY3" + String.format("%1$03d", (position + 1)) , false) == true){
		        // Tiers 3 and 4 both use the kin image when earned.
		        accesaryImage = R.drawable.kin;
				ImageView imgView = (ImageView)view.findViewById(R.id.trophyimage);
				imgView.setImageResource(accesaryImage);
				TextView titleview = (TextView)view.findViewById(R.id.item_title);
				titleview.setTypeface(null, Typeface.BOLD);
				titleview.setTextColor(Color.BLACK);
	        }else{
		        accesaryImage = R.drawable.nashi;
				ImageView imgView = (ImageView)view.findViewById(R.id.trophyimage);
				imgView.setImageResource(accesaryImage);
				TextView titleview = (TextView)view.findViewById(R.id.item_title);
				titleview.setTypeface(null, Typeface.NORMAL);
				titleview.setTextColor(Color.GRAY);
	        }
      } else if(title.substring(0, 2).equals("4_") == true){
   	   		if(title.substring(2, 3).equals("*") == true){
       			title = title.replaceAll("4_\\*","超上級");
   	   		}else{
   	   			title = title.replaceAll("4_","");
   	   		}
	        if(pref.getBoolean("TROPHY4" + String.format("%1$03d", (position + 1)) , false) == true){
		        accesaryImage = R.drawable.kin;
				ImageView imgView = (ImageView)view.findViewById(R.id.trophyimage);
				imgView.setImageResource(accesaryImage);
				TextView titleview = (TextView)view.findViewById(R.id.item_title);
				titleview.setTypeface(null, Typeface.BOLD);
				titleview.setTextColor(Color.BLACK);
	        }else{
		        accesaryImage = R.drawable.nashi;
				ImageView imgView = (ImageView)view.findViewById(R.id.trophyimage);
				imgView.setImageResource(accesaryImage);
				TextView titleview = (TextView)view.findViewById(R.id.item_title);
				titleview.setTypeface(null, Typeface.NORMAL);
				titleview.setTextColor(Color.GRAY);
	        }
     } else { //5 or other
   	  	if(title.substring(2, 3).equals("*") == true){
           title = title.replaceAll("5_\\*","共通");
   	  	}else{
   	  		title = title.replaceAll("5_","");
   	  	}
	        if(pref.getBoolean("TROPHY4" + String.format("%1$03d", (position + 1)) , false) == true){
		        accesaryImage = R.drawable.kin;
				ImageView imgView = (ImageView)view.findViewById(R.id.trophyimage);
				imgView.setImageResource(accesaryImage);
				TextView titleview = (TextView)view.findViewById(R.id.item_title);
				titleview.setTypeface(null, Typeface.BOLD);
				titleview.setTextColor(Color.BLACK);
	        }else{
		        accesaryImage = R.drawable.nashi;
				ImageView imgView = (ImageView)view.findViewById(R.id.trophyimage);
				imgView.setImageResource(accesaryImage);
				TextView titleview = (TextView)view.findViewById(R.id.item_title);
				titleview.setTypeface(null, Typeface.NORMAL);
				titleview.setTextColor(Color.GRAY);
	        }
    }
        
        if (title != null) {
            // The title view is looked up on this row's view, so the text lands in the recycled or
            // newly inflated row that is returned.
            mTitle  = (TextView) view.findViewById(R.id.item_title);
            mTitle.setText(title);
        }
              
        return view;
    }
}
