/*
 * Draws whatever nodes are already cached, then runs InitDataListEvent, which reports back to
 * asyncInitDataResultListener. On a FIRST_EVENT success it redraws, probes the signals on a worker
 * thread and redraws once more on the UI thread. loadLines fills the three fields the adapter
 * reads (lines, signals, currentId) from the cache keys "line", "lineSignal" and "currentLine", so
 * every redraw is a cache read followed by notifyDataSetChanged. Tapping a row runs pickLine,
 * which writes "currentLine", sets TempCacheObject.lineClickBack and finishes with RESULT_OK.
 */
package cn.com.garvilor.line;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import cn.com.garvilor.asyncevent.InitDataListEvent;
import cn.com.garvilor.asyncevent.InitDataResultListener;
import cn.com.garvilor.base.BaseAppCompatActivity;
import cn.com.garvilor.line.view.LineData;
import cn.com.garvilor.param.AstarConstants;
import cn.com.garvilor.param.CacheObject;
import cn.com.garvilor.param.ResultStatusCurrent;
import cn.com.garvilor.param.TempCacheObject;
import cn.com.garvilor.utils.ActivityUtils;
import cn.com.garvilor.utils.AstarUtility;
import cn.com.garvilor.utils.LineSignalUtils;
import cn.com.garvilor.utils.Task;
import cn.com.garvilor.utils.Threads;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.github.alrerel.igniterfst.R;
import io.github.alrerel.igniterfst.databinding.AstarLineItemBinding;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Lists the cached "line" nodes with their signal, fetches the list again and measures the
 * signal in the background. A pick is saved as "currentLine" and returned as a LineData extra.
 */
public class LineListActivity extends BaseAppCompatActivity implements InitDataResultListener {

    /**
     * Node fields copied into "currentLine" under the same name when the node has them.
     */
    private static final String[] COPY_KEYS = {"name", "img", "enable_choose", "node_type", "split_http_port",
            "vless_real_port", "uuid", "stream", "protocol", "tls", "finger", "ip", "vip"};

    /**
     * Replaced, not changed in place, by each loadLines; both the adapter and the click handler
     * index into it by row position.
     */
    private JSONArray lines = new JSONArray();
    /**
     * Maps node_id to its signal tag, as read from "lineSignal".
     */
    private Map<String, String> signals = new HashMap<>();
    /**
     * Stays "" when no line is saved; a row is ticked only when its node_id equals this value.
     */
    private String currentId = "";
    private LineAdapter adapter;

    /**
     * Callers start it for a result; a pick comes back in the "currentLine" extra.
     */
    public static Intent create(Context context) {
        return new Intent(context, LineListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that ActivityUtils.finishAll can close it; onDestroy removes it again.
        ActivityUtils.addActivity(this);
        setContentView(R.layout.activity_line_list);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // DISPLAY_SHOW_CUSTOM replaces the default title with line_title_layout; the up arrow
            // enabled below finishes the screen through onOptionsItemSelected.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.line_title_layout);
            TextView titleTextView = actionBar.getCustomView().findViewById(R.id.display_title);
            titleTextView.setText(getString(R.string.line_selected));
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        }
        ListView listView = findViewById(R.id.line_list);
        adapter = new LineAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same lines array that LineAdapter.getCount reports.
                pickLine(lines.getJSONObject(position));
            }
        });
        // Shows the cached list at once, before the network fetch has finished.
        loadLines();
        // The fetch runs asynchronously, and its result arrives in asyncInitDataResultListener.
        InitDataListEvent event = new InitDataListEvent(this, false);
        event.setInitDataResultListener(this);
        event.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.removeActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void asyncInitDataResultListener(ResultStatusCurrent result) {
        // Any nonzero code shows the message and leaves the list already drawn on screen.
        if (result.getCode() != 0) {
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Results of any other type are ignored.
        if (result.getType() == AstarConstants.FIRST_EVENT) {
            loadLines();
            // The probe blocks for up to several seconds per line, so it runs off the UI thread.
            Threads.instance().runOnWorkThread(new Task() {
                @Override
                public void onRun() {
                    LineSignalUtils.getInstance().socketLineSignal();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The screen may have been closed while the probe ran; a finishing or
                            // destroyed screen is not redrawn.
                            if (isActive()) {
                                loadLines();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Reads the nodes, their signal tags and the current line id from the cache and redraws.
     */
    private void loadLines() {
        String line = CacheObject.getInstance().getString("line", "");
        // A missing or blank "line" gives an empty list and an empty screen.
        lines = StringUtils.isBlank(line) ? new JSONArray() : JSONArray.parseArray(line);
        signals.clear();
        String lineSignal = CacheObject.getInstance().getString("lineSignal", "");
        if (StringUtils.isNotBlank(lineSignal)) {
            // Each entry gives node_id and tag; if a node_id appears twice, the later entry wins.
            JSONArray arr = JSONArray.parseArray(lineSignal);
            for (int i = 0; i < arr.size(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                signals.put(obj.getString("node_id"), obj.getString("tag"));
            }
        }
        // Reset before reading, so that a removed "currentLine" also clears the tick.
        currentId = "";
        String currentLine = CacheObject.getInstance().getString("currentLine", "");
        if (StringUtils.isNotBlank(currentLine)) {
            // "id" holds the node_id that pickLine stored.
            currentId = JSONObject.parseObject(currentLine).getString("id");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the node under short keys plus every COPY_KEYS field it has. For example, node_id "7"
     * with address and port becomes {"id":"7","d":address,"p":port,"pp":password,...}.
     */
    private void pickLine(JSONObject node) {
        JSONObject currentLine = new JSONObject();
        currentLine.put("id", node.getString("node_id"));
        currentLine.put("d", node.getString("address"));
        currentLine.put("p", node.getString("port"));
        currentLine.put("pp", node.getString("password"));
        for (String key : COPY_KEYS) {
            if (node.containsKey(key)) {
                currentLine.put(key, node.get(key));
            }
        }
        CacheObject.getInstance().putString("currentLine", currentLine.toJSONString());
        TempCacheObject.lineClickBack = true;
        // getInteger gives null when the node has no enable_choose, and LineData carries that null
        // through the parcel.
        LineData lineData = new LineData(node.getString("name"), node.getString("img"), node.getInteger("enable_choose"),
                node.getString("split_http_port"), node.getString("node_type"), node.getString("address"));
        Intent intent = new Intent();
        intent.putExtra("currentLine", lineData);
        // Leaving by back or the up arrow sets no result, so the caller gets Android's default
        // RESULT_CANCELED.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reads the outer fields directly, so a redraw needs only notifyDataSetChanged.
     */
    private class LineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lines.size();
        }

        @Override
        public Object getItem(int position) {
            return lines.getJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AstarLineItemBinding binding;
            // A new row stores its binding in its tag, and a recycled row reads the binding back
            // instead of looking up the views again.
            if (convertView == null) {
                binding = AstarLineItemBinding.inflate(getLayoutInflater(), parent, false);
                binding.getRoot().setTag(binding);
            } else {
                binding = (AstarLineItemBinding) convertView.getTag();
            }
            JSONObject node = lines.getJSONObject(position);
            String nodeId = node.getString("node_id");
            binding.lineDataImg.setImageDrawable(AstarUtility.getResBankDrawable(LineListActivity.this, node.getString("img")));
            binding.lineDataName.setText(node.getString("name"));
            // "0" marks a free line; every other value is a VIP line.
            binding.lineDataSign.setText("0".equals(node.getString("vip")) ? "" : "VIP");
            // Levels 0 (none or unmeasured) to 5 (fastest) select the bars of the level-list.
            String tag = signals.get(nodeId);
            binding.lineSignalImg.setImageLevel(tag == null ? 0 : Integer.parseInt(tag));
            // The row handles the click, so the box only shows the current line.
            binding.lineChecked.setClickable(false);
            binding.lineChecked.setFocusable(false);
            // A node without node_id is never ticked.
            binding.lineChecked.setChecked(nodeId != null && nodeId.equals(currentId));
            return binding.getRoot();
        }
    }
}
