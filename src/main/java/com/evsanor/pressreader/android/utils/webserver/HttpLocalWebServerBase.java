/*
 * Runs a small TCP server on the loopback interface for subclasses that answer requests. start
 * binds the first free port from 10000 upward and records it in mPort. It then starts a thread
 * that accepts connections one at a time, passes each to handleRequest and closes the socket
 * afterwards. close shuts the server socket, which ends the accept loop. getUrlParams is a static
 * helper that splits a URL's query string into a map.
 */
package com.evsanor.pressreader.android.utils.webserver;

import android.net.TrafficStats;
import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public abstract class HttpLocalWebServerBase {

    protected int mPort;
    private ServerSocket mServerSocket;

    public void start(){
        // While a server socket is held, calling start again does nothing, so only one accept
        // thread serves it.
        if(mServerSocket == null) {
            // Bind to the first free loopback port starting at 10000
            for (int i = 10000; i < 65535; i++) {
                try {
                    // Tags this thread's socket traffic for TrafficStats before the socket is
                    // created.
                    TrafficStats.setThreadStatsTag(99);
                    // A backlog of 0 makes ServerSocket use its default queue length; a port
                    // already in use throws, and the loop tries the next one.
                    mServerSocket = new ServerSocket(i, 0, InetAddress.getLoopbackAddress());
                    mPort = i;
                    break;
                } catch (IOException e) {
                    Timber.e(e);
                }
            }
            // If every port failed, mServerSocket stays null and this thread's loop exits at once.
            new Thread(() -> {
                try {
                    while (mServerSocket != null && !mServerSocket.isClosed()) {
                        // Requests are served one after another on this single thread, so a slow
                        // handleRequest delays every later connection.
                        Socket socket = mServerSocket.accept();
                        try {
                            handleRequest(socket);
                        } catch (Throwable e) {
                            Timber.e(e);
                        } finally {
                            try {
                                socket.close();
                            } catch (Throwable e) {
                                Timber.e(e);
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Calling close() makes accept throw, which lands here and ends the thread.
                    Timber.e(e);
                }
            }).start();
        }
    }

    protected abstract void handleRequest(Socket socket);

    public void close(){
        if(mServerSocket != null){
            try {
                mServerSocket.close();
            } catch (IOException e) {
                Timber.e(e);
            }
            // Clearing the field lets a later start bind a new socket and thread.
            mServerSocket = null;
        }
    }

    public static Map<String, String> getUrlParams(String webUrl) {
        Map<String, String> result = new HashMap<>();
        if(!TextUtils.isEmpty(webUrl)){
            // Everything after the first '?' is parsed; with no '?', indexOf returns -1, so the
            // whole string is parsed. For "a?x=1&y=&z" the result is {x=1, y=""}, and z is dropped
            // for lacking '='. Values are not decoded, and a repeated key keeps its last value.
            String params = webUrl.substring(webUrl.indexOf("?") + 1);
            String[] paramSet = params.split("&");
            for(String param: paramSet){
                int ind = param.indexOf("=");
                if(ind != -1) {
                    if (ind == param.length() - 1) {
                        result.put(param.substring(0, ind), "");
                    } else {
                        result.put(param.substring(0, ind), param.substring(ind + 1));
                    }
                }
            }
        }
        return result;
    }
}
