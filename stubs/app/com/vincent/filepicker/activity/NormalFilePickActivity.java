// Stands in for the vincent file picker's NormalFilePickActivity. A small replacement: the file
// picker is not served by any registry. Lists the files under external storage whose suffix is one
// of "Suffix" (any case) in a checkable list; up to "MaxNumber" can be chosen, and "确定" returns
// them as NormalFile in "ResultPickFILE". With "isNeedFolderList" each row also names its folder.
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NormalFilePickActivity extends Activity {

    private final List<File> files = new ArrayList<>();
    private ListView listView;
    private int maxNumber;
    private String[] suffixes;
    private boolean folderShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxNumber = getIntent().getIntExtra("MaxNumber", 9);
        suffixes = getIntent().getStringArrayExtra("Suffix");
        folderShown = getIntent().getBooleanExtra("isNeedFolderList", false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > maxNumber) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(NormalFilePickActivity.this, "最多 " + maxNumber, Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPicked();
            }
        });
        root.addView(done);
        setContentView(root);

        // Unlike the library's picker, which gets its files from the media store, this walks the
        // whole external storage tree on its own thread and posts the sorted result back to the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> found = new ArrayList<>();
                collect(Environment.getExternalStorageDirectory(), found);
                Collections.sort(found);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFiles(found);
                    }
                });
            }
        }).start();
    }

    private void collect(File dir, List<File> found) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, found);
            } else if (matches(child.getName())) {
                found.add(child);
            }
        }
    }

    private boolean matches(String name) {
        if (suffixes == null) {
            return true;
        }
        for (String suffix : suffixes) {
            if (name.toLowerCase().endsWith("." + suffix.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private void showFiles(List<File> found) {
        files.clear();
        files.addAll(found);
        List<String> rows = new ArrayList<>();
        for (File file : files) {
            rows.add(folderShown ? file.getName() + "\n" + file.getParent() : file.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
    }

    private void returnPicked() {
        ArrayList<NormalFile> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < files.size(); i++) {
            if (checked != null && checked.get(i)) {
                // Only the path and name are filled; the library's NormalFile also carries fields
                // such as size and date.
                picked.add(new NormalFile(files.get(i).getAbsolutePath(), files.get(i).getName()));
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("ResultPickFILE", picked);
        setResult(RESULT_OK, data);
        finish();
    }
}
