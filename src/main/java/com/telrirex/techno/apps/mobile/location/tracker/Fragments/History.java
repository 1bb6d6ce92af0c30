/*
 * Shows the saved tracking records kept in the "gpstracker" shared preferences as a list, and lets
 * the user rename, delete, show on the map or share each one. Records are stored under 1-based
 * keys name1, distance1, points1, time1, date1 and so on, up to the count in "size". mHistoryList
 * is rebuilt from those keys on resume, one second after the page becomes visible, and on each
 * "updatehistory" broadcast, and a new HistoryAdapter is set each time. The adapter holds that
 * same list, so renames and deletes change it in place and then rewrite the matching keys. Sharing
 * runs GetMapImage, which downloads a static map of the record's points off the main thread, saves
 * it to the media store and starts a send intent.
 */
package com.telrirex.techno.apps.mobile.location.tracker.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrirex.techno.apps.mobile.location.tracker.Activity.MainActivity;
import com.telrirex.techno.apps.mobile.location.tracker.HistoryModel;
import com.telrirex.techno.apps.mobile.location.tracker.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

public class History extends Fragment {


    /**
     * Empty-state label; HistoryAdapter.getCount shows "No Record Found" here when the list is
     * empty and hides it otherwise.
     */
    TextView records;
    ListView mlist;
    /**
     * Replaced by a new instance on every reload; EditName notifies whichever instance is current.
     */
    HistoryAdapter adapter;
    /**
     * Rename dialog last shown by EditName; its Cancel and Ok listeners dismiss it through this
     * field.
     */
    AlertDialog alertdialog;
    /**
     * Image bytes written by GetMapImage.doInBackground and read in onPostExecute; null when
     * nothing was downloaded.
     */
    byte[] bytes;
    /**
     * Bitmap decoded from bytes just before it is inserted into the media store.
     */
    Bitmap bm;
    GridView GridView01;



    /**
     * Index i holds the record stored under key suffix i + 1.
     */
    ArrayList<HistoryModel> mHistoryList = new ArrayList<>();

    /**
     * Built in onCreateView and unregistered in onDestroyView.
     */
    BroadcastReceiver broadcastUpdateHistory;

    /**
     * Inflates the layout, creates and registers the reload receiver, and wires row taps. mlist is
     * assigned after registration, but the receiver only reads it when a broadcast arrives.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_layout, null);
        records = (TextView) view.findViewById(R.id.record);


        // Clears the list and refills it from preferences; a missing key reads as "" or 0.
        broadcastUpdateHistory = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sh_Pref = getContext().getSharedPreferences("gpstracker", Context.MODE_PRIVATE);
                int size = sh_Pref.getInt("size", 0);
                mHistoryList.clear();

                for (int i = 1; i <= size; i++) {
                    mHistoryList.add(new HistoryModel(sh_Pref.getString("name" + i, ""), sh_Pref.getInt("distance" + i, 0), sh_Pref.getString("points" + i, ""), sh_Pref.getString("time" + i, ""), sh_Pref.getString("date" + i, "")));
                }
                adapter = new HistoryAdapter(MainActivity.mContext, mHistoryList);
                mlist.setAdapter(adapter);
            }
        };

        try {
            // Registered on MainActivity.mContext rather than this fragment's context, so
            // unregistering must use the same context. Any exception is ignored so the view is
            // still returned.
            MainActivity.mContext.registerReceiver(broadcastUpdateHistory, new IntentFilter("updatehistory"));
        } catch (Exception e) {
        }

        mlist = (ListView) view.findViewById(R.id.mListHistory);
        // A tap toggles the row's button strip between VISIBLE and GONE; a strip that is INVISIBLE
        // is left unchanged.
        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LinearLayout mLinearLayoutButtons = (LinearLayout) view.findViewById(R.id.mLinearLayoutButtons);
                if (mLinearLayoutButtons.getVisibility() == View.VISIBLE) {
                    mLinearLayoutButtons.setVisibility(View.GONE);
                } else if (mLinearLayoutButtons.getVisibility() == View.GONE) {
                    mLinearLayoutButtons.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }

    /**
     * When the page becomes visible, the same reload is posted to run after 1000 ms on a Handler
     * bound to the calling thread's looper. It reads preferences through MainActivity.mContext
     * instead of getContext().
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Handler handler = new Handler();

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    SharedPreferences sh_Pref = MainActivity.mContext.getSharedPreferences("gpstracker", Context.MODE_PRIVATE);
                    int size = sh_Pref.getInt("size", 0);
                    mHistoryList.clear();
                    for (int i = 1; i <= size; i++) {
                        mHistoryList.add(new HistoryModel(sh_Pref.getString("name" + i, ""), sh_Pref.getInt("distance" + i, 0), sh_Pref.getString("points" + i, ""), sh_Pref.getString("time" + i, ""), sh_Pref.getString("date" + i, "")));
                    }
                    adapter = new HistoryAdapter(MainActivity.mContext, mHistoryList);
                    mlist.setAdapter(adapter);
                }
            };
            handler.postDelayed(runnable, 1000);
        }
    }


    /**
     * Same reload as the receiver. It can use mlist directly because onCreateView has already run
     * by the time onResume is called.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sh_Pref = getContext().getSharedPreferences("gpstracker", Context.MODE_PRIVATE);
        int size = sh_Pref.getInt("size", 0);
        mHistoryList.clear();
        for (int i = 1; i <= size; i++) {
            mHistoryList.add(new HistoryModel(sh_Pref.getString("name" + i, ""), sh_Pref.getInt("distance" + i, 0), sh_Pref.getString("points" + i, ""), sh_Pref.getString("time" + i, ""), sh_Pref.getString("date" + i, "")));
        }
        adapter = new HistoryAdapter(getContext(), mHistoryList);
        mlist.setAdapter(adapter);
    }


    /**
     * Reads the URL's content in 8192-byte chunks into memory and returns the whole body, or null
     * after logging a malformed URL or an I/O error. The call blocks, which is why GetMapImage
     * runs it in doInBackground.
     */
    public static byte[] imageByter(Context ctx, String strurl) {
        try {
            URL url = new URL(strurl);
            InputStream is = (InputStream) url.getContent();
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            while ((bytesRead = is.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            is.close();
            return output.toByteArray();
        } catch (MalformedURLException e) {
            Log.v("qwe", e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.v("qwe", e.toString());
            e.printStackTrace();
        }
        return null;
    }


    /**
     * pos is the 1-based key suffix. For example, row 0 passes pos 1, which writes key "name1" and
     * updates list index 0.
     */
    public void EditName(final int pos, String name) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View convertView = inflater.inflate(R.layout.filename_dialog, null);
        alertDialog.setView(convertView);
        final EditText mEdtFileName = (EditText) convertView.findViewById(R.id.mEditTextFileName);
        TextView mTxtCancel = (TextView) convertView.findViewById(R.id.mTxtCancel);
        TextView mTxtOk = (TextView) convertView.findViewById(R.id.mTxtOk);
        mEdtFileName.setText(name);
        alertdialog = alertDialog.show();
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
            }
        });
        mTxtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name only shows a toast. commit writes synchronously before the
                // in-memory item is renamed, and the dialog is dismissed in both cases.
                if (mEdtFileName.getText().toString().length() > 0) {
                    SharedPreferences sh_Pref = getActivity().getSharedPreferences("gpstracker", Context.MODE_PRIVATE);
                    SharedPreferences.Editor pref = sh_Pref.edit();
                    pref.putString("name" + pos, mEdtFileName.getText().toString());
                    pref.commit();
                    mHistoryList.get(pos - 1).setName(mEdtFileName.getText().toString());
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), "Enter Name", Toast.LENGTH_SHORT).show();
                }
                alertdialog.dismiss();
            }
        });
    }

    /**
     * Binds HistoryModel rows. getItem and getItemId both return the position itself.
     */
    class HistoryAdapter extends BaseAdapter {

        ArrayList<HistoryModel> mListHistory = new ArrayList<>();
        Context mContext;


        public HistoryAdapter(Context context, ArrayList<HistoryModel> mList) {
            // The list is kept by reference, not copied, so it is the fragment's mHistoryList;
            // removals here are seen there, and EditName's pos - 1 index stays aligned with
            // adapter positions.
            mListHistory = mList;
            mContext = context;

        }

        @Override
        public int getCount() {

            // Besides returning the size, this toggles the fragment's empty-state label, so it
            // runs on each data change.
            if (mListHistory.size() == 0) {
                records.setVisibility(View.VISIBLE);
                records.setText("No Record Found");
            } else {
                records.setVisibility(View.INVISIBLE);
            }
            return mListHistory.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final HistoryModel iData = mListHistory.get(position);
            final ViewHolder holder;

            // The ViewHolder is cached in the view's tag so recycled rows skip findViewById. The
            // listeners below are set again on every bind, so they capture this call's position
            // and iData.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_history_new, parent, false);

                holder.txtname = (TextView) convertView.findViewById(R.id.name);
                holder.txtdistance = (TextView) convertView.findViewById(R.id.distance);
                holder.txttime = (TextView) convertView.findViewById(R.id.time);
                holder.txtdays = (TextView) convertView.findViewById(R.id.days);
                holder.mShowMap = (ImageView) convertView.findViewById(R.id.showmap);
                holder.mEdit = (ImageView) convertView.findViewById(R.id.edit);
                holder.mShare = (ImageView) convertView.findViewById(R.id.share);
                holder.mDelete = (ImageView) convertView.findViewById(R.id.delete);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txtname.setText(iData.getName());

            // Distance is in metres. Integer division truncates, so 999 shows "999 m" and 2500
            // shows "2 Km".
            if (iData.getDistance() < 1000) {
                holder.txtdistance.setText(String.valueOf(iData.getDistance()) + " m");
            } else {
                holder.txtdistance.setText(String.valueOf(iData.getDistance() / 1000) + " Km");
            }

            holder.txttime.setText(iData.getmTime());
            // Underscores are removed so the stored date fits countDays' yyyyMMddkkmmss pattern. A
            // result of 0 shows "Today", 1 shows "YesterDay", and any other value shows the count.
            long days = countDays(iData.getmDate().replace("_", ""));

            if (days == 0) {
                holder.txtdays.setText("Today");
            } else if (days == 1) {
                holder.txtdays.setText("YesterDay");
            } else {
                holder.txtdays.setText(String.valueOf(days) + " Days Ago");
            }


            holder.mShowMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Broadcasts the raw points string under extra "point" with action "points",
                    // then hides MainActivity's history frame, shows the map frame and moves the
                    // tab indicator to the first tab.
                    getActivity().sendBroadcast(new Intent().setAction("points").putExtra("point", iData.getPointsarray()));
                    MainActivity.mHistoryFrame.setVisibility(View.GONE);
                    MainActivity.mMapFrame.setVisibility(View.VISIBLE);

                    MainActivity.tabLayout.setScrollPosition(0, 0f, true);
                }
            });

            holder.mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // position + 1 turns the row index into EditName's key suffix.
                    EditName(position + 1, iData.getName());
                }
            });

            holder.mShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Points are stored separated by ':' and turned into '|' before use. On M and
                    // later, a request with code 5 is made only when both write and read storage
                    // are not granted, and that click fetches nothing. Before M no runtime check
                    // is made.
                    Log.d("points", iData.getPointsarray().replace(":", "|"));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        int hasWritePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (hasWritePermission != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
                        } else {
                            try {
                                // The catch covers both building the task and starting it, and
                                // shows a toast if either throws.
                                GetMapImage getMapImage = new GetMapImage(iData.getPointsarray().replace(":", "|"));
                                getMapImage.execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "Map Not Available !!!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        try {
                            GetMapImage getMapImage = new GetMapImage(iData.getPointsarray().replace(":", "|"));
                            getMapImage.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "Map Not Available !!!", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });


            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removes the record by object from the list shared with the fragment, then
                    // rewrites size and every remaining record. For example, deleting the second
                    // of three sets size to 2 and writes the old third record under suffix 2. The
                    // keys with suffix 3 stay, but every reader stops at size.
                    mListHistory.remove(iData);
                    SharedPreferences.Editor pref = mContext.getSharedPreferences("gpstracker", Context.MODE_PRIVATE).edit();
                    pref.putInt("size", mListHistory.size());
                    // rewrite the remaining records so their keys stay consecutive from 1
                    for (int i = 0; i < mListHistory.size(); i++) {
                        int k = i + 1;
                        Log.d("size", String.valueOf(mListHistory.get(i).getDistance()));
                        Log.d("size", String.valueOf(mListHistory.get(i).getName()));
                        Log.d("size", String.valueOf(mListHistory.get(i).getPointsarray()));
                        Log.d("size", String.valueOf(mListHistory.get(i).getmTime()));

                        pref.putInt("distance" + k, mListHistory.get(i).getDistance());
                        pref.putString("name" + k, mListHistory.get(i).getName());
                        pref.putString("points" + k, mListHistory.get(i).getPointsarray());
                        pref.putString("time" + k, mListHistory.get(i).getmTime());
                        pref.putString("date" + k, mListHistory.get(i).getmDate());

                    }

                    pref.apply();
                    pref.commit();
                    // Redraws the list; if the last record was removed, getCount shows the
                    // empty-state label.
                    notifyDataSetChanged();

                }
            });

            return convertView;
        }

        /**
         * Cached view references for one row.
         */
        class ViewHolder {
            private TextView txtname, txtdistance, txttime, txtdays;
            private ImageView mShowMap, mEdit, mShare, mDelete;
        }
    }


    /**
     * Returns whole days from the record's time to now. If parsing fails, dateObj stays at the
     * current time and the result is 0. Both dates are formatted and parsed again with second
     * precision, which drops milliseconds. toDays truncates toward zero, so 36 hours gives 1, 23
     * hours gives 0, and a record up to a day in the future also gives 0.
     */
    @SuppressLint("SimpleDateFormat")
    public static long countDays(String datestring) {
        //find time difference
        SimpleDateFormat curFormatter = new SimpleDateFormat("yyyyMMddkkmmss");
        Date dateObj = new Date();
        try {
            dateObj = curFormatter.parse(datestring);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date startDate = null;
        try {
            startDate = dateFormat.parse((String) DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date endDate = null;
        try {
            endDate = dateFormat.parse((String) DateFormat.format("yyyy-MM-dd HH:mm:ss", dateObj));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If either reparse fails, dif stays 0 and the result is 0 days.
        long dif = 0;
        if (startDate != null && endDate != null) {
            dif = startDate.getTime() - endDate.getTime();
        }

        return TimeUnit.MILLISECONDS.toDays(dif);
    }


    /**
     * Unregisters from MainActivity.mContext, matching onCreateView; an exception, for example
     * from a receiver that was never registered, is ignored.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            MainActivity.mContext.unregisterReceiver(broadcastUpdateHistory);
        } catch (Exception e) {
        }
    }


    /**
     * The ProgressDialog is created when the task is constructed, using getActivity(), so the task
     * must be built while the fragment is attached. Results pass to onPostExecute through the
     * fragment's bytes and bm fields.
     */
    private class GetMapImage extends AsyncTask<Void, Void, Void> {
        String points;
        ProgressDialog pdLoading = new ProgressDialog(getActivity());

        public GetMapImage(String mappoints) {
            points = mappoints;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so it stays up until onPostExecute dismisses it.
            pdLoading.setMessage("\tPlease wait...");
            pdLoading.setCancelable(false);
            pdLoading.show();
        }

        @Override
        protected Void doInBackground(Void... params) {


            // With two characters or fewer no request is made and bytes stays null, so no image from
            // an earlier share is sent again.
            bytes = null;
            if (points.length() > 2) {

                List<String> separated = new ArrayList<String>();
                // StringTokenizer skips empty tokens, so "p1||p2|p3" yields [p1, p2, p3]. The
                // first point becomes the S marker, the last becomes the E marker, and all points
                // form the path.
                StringTokenizer st = new StringTokenizer(points, "|");
                while (st.hasMoreTokens())
                    separated.add(st.nextToken());

                Log.v("qwe", separated.get(0) + "  " + separated.get(separated.size() - 1) + "  " + separated.size() + "  " + points);

                try {
                    // The base URL comes from a string resource and the image size is fixed at
                    // 230x200. The path and both markers are each URL-encoded as UTF-8, so their
                    // '|' separators become %7C. The markers parameter is repeated once per
                    // marker.
                    String staticMapUrl = getString(R.string.static_map_url) + "?size=230x200&path=";
                    String marker_me = "color:orange|label:S|" + separated.get(0);
                    String marker_dest = "color:orange|label:E|" + separated.get(separated.size() - 1);
                    marker_me = URLEncoder.encode(marker_me, "UTF-8");
                    marker_dest = URLEncoder.encode(marker_dest, "UTF-8");
                    String path = "weight:3|color:blue|geodesic:false|" + TextUtils.join("|", separated);
                    path = URLEncoder.encode(path, "UTF-8");
                    staticMapUrl = staticMapUrl +
                            path +
                            "&markers=" + marker_me +
                            "&markers=" + marker_dest;

                    // The full URL is logged in pieces by longLog.
                    longLog(staticMapUrl);

                    // getActivity() is passed only as the ctx argument.
                    bytes = imageByter(getActivity(), staticMapUrl);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The dialog is dismissed first. Any exception while decoding (including when bytes is
            // null), inserting into the media store or starting the activity ends in the
            // connection toast.
            pdLoading.dismiss();
            try {
                bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // insertImage returns the new item's content URI as a string, which is parsed into
                // the Uri sent as EXTRA_STREAM.
                String pathofBmp =
                        MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                                bm, "title", null);

                Uri bmpUri = Uri.parse(pathofBmp);


                final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                // Starts the send target in a new task.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                shareIntent.setType("image/png");
                startActivity(shareIntent);

            } catch (Exception e) {
                Toast.makeText(getActivity(), "Check Internet Connection!!", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Logs str in 1000-character pieces under tag "qwe". For example, a 2500-character URL loops i
     * = 0, 1, 2 and logs pieces 0–1000, 1000–2000 and 2000–2500, with end clamped to the length.
     */
    void longLog(String str) {
        int maxLogSize = 1000;
        for (int i = 0; i <= str.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i + 1) * maxLogSize;
            end = end > str.length() ? str.length() : end;
            Log.v("qwe", "  urls  " + str.substring(start, end));
        }
    }


}
