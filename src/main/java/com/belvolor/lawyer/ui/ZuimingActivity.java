/*
 * Looks up four-level charge entries from a zuimings table, filling it from the bundled
 * zuiming.csv asset on first run. Each spinner's adapter wraps a raw-query cursor listing the
 * distinct values of one column, filtered by the choices above it. A choice at one level is stored
 * in currentSelected, builds the next level's cursor and closes the cursor it replaces. tv_show
 * shows the chosen path, and rl_level4 appears only when the fourth value is non-empty. The
 * activity owns every spinner cursor and closes them in onDestroy.
 */
package com.belvolor.lawyer.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.belvolor.BootstrapApplication;
import com.belvolor.BootstrapServiceProvider;
import com.belvolor.common.activity.BootstrapActivity;
import com.belvolor.common.dao.DaoSession;
import com.belvolor.common.dao.Zuimings;
import com.belvolor.common.dao.ZuimingsDao;
import com.belvolor.common.util.Ln;
import com.belvolor.common.util.StringUtils;
import com.belvolor.lawyer.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Cascading four-level spinner lookup of charges, backed by a table imported
 * from the bundled CSV asset.
 */
public class ZuimingActivity extends BootstrapActivity implements AdapterView.OnItemSelectedListener {

    @Inject
    protected BootstrapServiceProvider serviceProvider;
    /**
     * One chosen value per level, indexes 0 to 3; the lower indexes have to be set before a deeper
     * query binds them as arguments.
     */
    protected String[] currentSelected;
    protected Spinner[] spinners;
    @InjectView(R.id.tv_show)
    protected TextView tv_show;

    protected RelativeLayout rl_level4;

    protected SimpleCursorAdapter adapter;

    private SQLiteDatabase db;
    private ZuimingsDao zuimingsDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zuiming);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle("罪名查询");

        currentSelected = new String[4];
        spinners = new Spinner[4];
        spinners[0] = ((Spinner) findViewById(R.id.spinner_level1));
        spinners[1] = ((Spinner) findViewById(R.id.spinner_level2));
        spinners[2] = ((Spinner) findViewById(R.id.spinner_level3));
        spinners[3] = ((Spinner) findViewById(R.id.spinner_level4));
        rl_level4 = (RelativeLayout) findViewById(R.id.rl_level4);

        for (int i=0;i<4;i++){
            spinners[i].setOnItemSelectedListener(this);
        }

        DaoSession daoSession = BootstrapApplication.getInstance().getDaoSession();
        zuimingsDao = daoSession.getZuimingsDao();
        // The import has to finish before the first query below, or level 1 would start empty.
        initDb();

        db = daoSession.getDatabase();
        // _id is selected because a cursor adapter needs that column; group by yields one row per
        // distinct ARG1, and column 1 holds the value that onItemSelected reads with getString(1).
        String sql = "select _id, ARG1 from zuimings group by ARG1";
        Cursor zuiming_cursor = db.rawQuery(sql, null);

        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_list_item_1, zuiming_cursor, new String[] {"ARG1"},
                new int[] {android.R.id.text1}, 0) ;
        spinners[0].setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only spinners that have an adapter hold a cursor; levels below the deepest choice made
        // so far may have none.
        for (Spinner spinner : spinners) {
            if (spinner.getAdapter() != null) ((SimpleCursorAdapter) spinner.getAdapter()).getCursor().close();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Hidden on every selection and shown again only in the level-4 branch.
        rl_level4.setVisibility(View.INVISIBLE);

        SimpleCursorAdapter adapter = (SimpleCursorAdapter)parent.getAdapter();
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(position);
        // An empty cursor has no row to read, so nothing is stored and no lower level is rebuilt.
        if (cursor.getCount()==0) {
            return;
        }
        // Branches on which spinner fired. Installing a new adapter makes the next spinner select
        // its first row, which calls this method again, so one choice at level 1 refreshes levels
        // 2, 3 and 4 in turn.
        if (parent == spinners[0]) {
            currentSelected[0] = cursor.getString(1);
            String sql = "select _id, ARG2 from zuimings where ARG1 = ? group by ARG2";
            Cursor sub_cursor = db.rawQuery(sql, new String[] {currentSelected[0]});
            SimpleCursorAdapter sub_adapter = new SimpleCursorAdapter(this,
                    android.R.layout.simple_list_item_1, sub_cursor, new String[] {"ARG2"},
                    new int[] {android.R.id.text1}, 0) ;
            // The old cursor is closed before the swap, since the adapter that owns it is dropped.
            if (spinners[1].getAdapter() != null) ((SimpleCursorAdapter) spinners[1].getAdapter()).getCursor().close();
            spinners[1].setAdapter(sub_adapter);
        } else if (parent == spinners[1]){
            currentSelected[1] = cursor.getString(1);
            String sql = "select _id, ARG3 from zuimings where ARG1 = ? "
                    + "AND ARG2 = ? group by ARG3";
            Cursor sub_cursor = db.rawQuery(sql, new String[] {currentSelected[0], currentSelected[1]});
            SimpleCursorAdapter sub_adapter = new SimpleCursorAdapter(this,
                    android.R.layout.simple_list_item_1, sub_cursor, new String[] {"ARG3"},
                    new int[] {android.R.id.text1}, 0) ;
            if (spinners[2].getAdapter() != null) ((SimpleCursorAdapter) spinners[2].getAdapter()).getCursor().close();
            spinners[2].setAdapter(sub_adapter);
        } else if (parent == spinners[2]){
            currentSelected[2] = cursor.getString(1);
            String sql = "select _id, ARG4 from zuimings where ARG1 = ? "
                    + "AND ARG2 = ? "
                    + "AND ARG3 = ? group by ARG4";
            Cursor sub_cursor = db.rawQuery(sql,
                    new String[] {currentSelected[0], currentSelected[1], currentSelected[2]});
            SimpleCursorAdapter sub_adapter = new SimpleCursorAdapter(this,
                    android.R.layout.simple_list_item_1, sub_cursor, new String[] {"ARG4"},
                    new int[] {android.R.id.text1}, 0) ;
            if (spinners[3].getAdapter() != null) ((SimpleCursorAdapter) spinners[3].getAdapter()).getCursor().close();
            spinners[3].setAdapter(sub_adapter);
            // Level 3 already shows its three-line path before any fourth value is picked.
            tv_show.setText(currentSelected[0] + "\n" + currentSelected[1] + "\n" +
                    currentSelected[2]);
        } else {
            currentSelected[3] = cursor.getString(1);
            // Rows imported from four-token CSV lines store "" here, so the extra panel shows only
            // for a real fourth value.
            if (currentSelected[3].length() > 0) {
                rl_level4.setVisibility(View.VISIBLE);
            }

            tv_show.setText(currentSelected[0] + "\n" + currentSelected[1] + "\n" +
                    currentSelected[2] + "\n" + currentSelected[3]);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void initDb(){

        // Imports only while the table is empty, so later launches reuse the stored rows.
        if (zuimingsDao.count() <= 0) {
            List<List<String>> csv_data = null;
            try {
                csv_data = parseCsv(getAssets().open("zuiming.csv"), ",", true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Column 0 of each line is not stored: columns 1 to 3, and column 4 when present,
            // follow a null id. Example: the line "9,a,b,c" inserts a, b, c and "".
            for (List<String> csv : csv_data) {
                zuimingsDao.insert(new Zuimings(null, csv.get(1), csv.get(2), csv.get(3),
                        (csv.size()>4) ? csv.get(4) :""));
            }
            long count = zuimingsDao.count();
            Ln.d("import Zuiming, count = " +Long.toString(count));
        }
    }

    /**
     * Returns one token list per line, skipping the first line when hasHeader is set, blank lines
     * and lines starting with "#". separator is a regex for String.split, which drops trailing
     * empty fields: "a,b,," gives [a, b].
     */
    public static List<List<String>> parseCsv(InputStream inputStream, String separator, boolean hasHeader) throws IOException{
        List<List<String>> result = new ArrayList<List<String>>();
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        String line = null;
        // The header line is read and discarded before the loop.
        if (hasHeader) br.readLine();
        while((line=br.readLine())!=null){
            if(!StringUtils.isEmptyString(line) && !line.startsWith("#")){
                String[] tokens = line.split(separator);
                if(tokens!=null){
                    List<String> tokenlist = new ArrayList<String>();
                    for(int i=0;i<tokens.length;i++){
                        tokenlist.add(tokens[i]);
                    }
                    result.add(tokenlist);
                }
            }
        }
        br.close();
        return result;
    }


}
