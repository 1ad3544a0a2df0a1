/*
 * Rates the reachability of the servers listed in the cached "line" JSON array and caches a list
 * of node_id/tag pairs under "lineSignal". Each tag is a string from "5" (fastest) down to "0"
 * (unreachable or slowest). lineSignal times HTTPS requests one after another, and
 * singleLineSignal applies the same timing to one address without caching. socketLineSignal
 * instead times plain TCP connects in parallel on a shared five-thread pool. Its tasks append to
 * one array under a lock, and the caller serializes that array only after waiting on every future.
 */
package cn.com.garvilor.utils;

import android.util.Log;

import cn.com.garvilor.http.HttpClient;
import cn.com.garvilor.param.CacheObject;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class LineSignalUtils {
    /**
     * Created eagerly, so callers going through getInstance share this one object and its thread
     * pool.
     */
    private static LineSignalUtils lineSignalUtils=new LineSignalUtils();

    private ExecutorService executorService;


    public static LineSignalUtils getInstance(){
        return lineSignalUtils;
    }

    public LineSignalUtils(){
        // At most five socket probes run at once; further tasks wait in the pool's queue.
        executorService = Executors.newFixedThreadPool(5);
    }

    /**
     * Lines are probed one at a time, so the total time grows with the number of lines.
     */
    public void lineSignal(){
        String line=  CacheObject.getInstance().getString("line","");
        if(StringUtils.isBlank(line)){
            return;
        }
        long t,tag;
        String  url = null;
        JSONArray retArray=new JSONArray();
        // Each element is read for "address", "port" and "node_id".
        JSONArray lines=JSONArray.parseArray(line);
        for (int i =0; i <lines.size();i++){
            JSONObject jsonObject= lines.getJSONObject(i);
            url = "https://"+jsonObject.getString("address")+":"+ jsonObject.getString("port");
            t = System.currentTimeMillis();
            // a "0" response or a failed request counts as the worst latency
            boolean unreachable = true;
            try{
                unreachable = "0".equals(HttpClient.getInstance(null).get (url));
            }catch (Exception e) {}
            t = System.currentTimeMillis() - t;
            // 3000 ms lands past the last 2500 ms bucket, so unreachable always yields "0".
            tag = unreachable ?  3000 : t ;
            String tagResult;

                // Buckets are 500 ms wide: 1200 ms fails the 500 and 1000 checks and passes the
                // 1500 check, giving "3", while 2500 ms or more gives "0".
                tagResult = (tag < 500) ? "5" :
                        (tag < 1000) ? "4" :
                                (tag < 1500) ? "3" :
                                        (tag < 2000) ? "2" :
                                                (tag < 2500) ? "1" : "0";
            String nodeId=jsonObject.getString("node_id");
            JSONObject nodeObject =new JSONObject();
            nodeObject.put("node_id",nodeId);
            nodeObject.put("tag",tagResult);
            retArray.add(nodeObject);
        }
        CacheObject.getInstance().putString("lineSignal",retArray.toJSONString());
    }

    /**
     * Writes the same "lineSignal" key as lineSignal, so whichever of the two finishes last sets
     * the cached value.
     */
    public void socketLineSignal(){

        String line=  CacheObject.getInstance().getString("line","");
        if(StringUtils.isBlank(line)){
            return;
        }
        JSONArray retArray = new JSONArray();
        List<Future<String>> list = new ArrayList<Future<String>>();
        JSONArray lines=JSONArray.parseArray(line);
        for (int i=0;i<lines.size();i++) {
            JSONObject jsonObject = lines.getJSONObject(i);
            String lAddress = jsonObject.getString("address");
            int lPort = jsonObject.getIntValue("port");
            String lId = jsonObject.getString("node_id");
            // The task adds its own entry to retArray, so entries appear in completion order
            // rather than input order.
            Future<String> submit = executorService.submit(new SocketLineSignalTask(lAddress,lPort,retArray,lId));
            list.add(submit);
        }
        for (Future<String> fs : list) {
            try {
                // The returned value is ignored; this call only waits, up to 10 seconds for each
                // future in turn.
                fs.get(10L, TimeUnit.SECONDS);
            } catch (Exception e) {
                Log.i("LineSignalUtils"," call exception "+e.getMessage());
            }
        }
        String result;
        // Takes the same lock the tasks hold while adding, so serialization cannot overlap an add.
        synchronized (retArray) {
            result = retArray.toJSONString();
        }
        CacheObject.getInstance().putString("lineSignal",result);
    }


    /**
     * Gives one address the same HTTPS timing and buckets as lineSignal, returning the tag instead
     * of caching it.
     */
    public String singleLineSignal(String address, String port){
        long t,tag;
        String  tagResult = "0";
        String url = null;
        url = "https://"+address+":"+port;
        t = System.currentTimeMillis();
        boolean unreachable = true;
            try{
                unreachable = "0".equals(HttpClient.getInstance(null).get (url));
            }catch (Exception e) {}
        t = System.currentTimeMillis() - t;
        tag = unreachable ?  3000 : t ;

            tagResult = (tag < 500) ? "5" :
                    (tag < 1000) ? "4" :
                            (tag < 1500) ? "3" :
                                    (tag < 2000) ? "2" :
                                            (tag < 2500) ? "1" : "0";

        return tagResult;
    }


    private String getTag(long sTime,long eTime){

        long time= eTime-sTime;

        // Socket buckets are 300 ms wide, tighter than the HTTP ones: 700 ms fails the 300 and 600
        // checks and passes the 900 check, giving "3".
        return time < 300 ? "5" : time < 600 ? "4" : time < 900 ? "3" : time < 1200 ? "2" : time < 1500 ? "1" : "0";

    }

    private class SocketLineSignalTask implements Callable<String>{

        private String ip;
        private int port;
        private JSONArray retArray;
        private String lId;

        public SocketLineSignalTask(String ip_a,int port_a,JSONArray retArray_a,String lId_a){
            ip = ip_a;
            port = port_a;
            retArray = retArray_a;
            lId = lId_a;
        }

        @Override
        public String call() {
            long startTime,endTime;
            Socket socket = new Socket();
            startTime = System.currentTimeMillis();
            try {
                // The 7000 ms connect timeout is shorter than the 10 second wait in
                // socketLineSignal.
                socket.connect(new InetSocketAddress(ip, port),7000);
                endTime = System.currentTimeMillis();
            } catch (IOException e) {
                Log.i("LineSignalUtils",e.getMessage());
                // A failed connect is treated as 20000 ms, which is past 1500, so getTag returns
                // "0".
                endTime = startTime + 20000;
            }finally {
                try{
                    // Runs whether or not connect succeeded; a failed close is ignored because the
                    // timing is already recorded.
                    socket.close();
                }catch (IOException e){

                }
            }
            String tag = getTag(startTime,endTime);
            JSONObject nodeObject =new JSONObject();
            nodeObject.put("node_id",lId);
            nodeObject.put("tag",tag);
            // several tasks share this array
            synchronized (retArray) {
                retArray.add(nodeObject);
            }
            return "1";
        }
    }
}
