/*
 * Runs a single send from onCreate. It copies the chosen URIs and opens one socket to the gateway
 * on a worker thread. It then streams a count and, for each file, its name, length and bytes, and
 * shows the outcome in the status text. nameOf supplies the names that TransferService gives the
 * received files.
 */
package com.torteren.clone.app.free.ui;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torteren.clone.app.free.R;
import com.torteren.clone.app.free.transfer.TransferService;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

/**
 * Sends every file of SendData.totalList, with its name, to the receiver on TransferService's
 * port. The receiver is the Wi-Fi gateway: the receiving phone, whose hotspot this phone joined.
 */
public class ShareActivity extends AppCompatActivity {
    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        status = findViewById(R.id.share_status);
        // A copy, so later changes to the shared list don't change what is sent; a null list sends
        // a count of zero.
        ArrayList<Uri> files = SendData.totalList == null ? new ArrayList<>() : new ArrayList<>(SendData.totalList);
        status.setText("Sending " + files.size() + " files");
        // Android doesn't allow network I/O on the main thread, so the send runs here and only the
        // text update goes back to the UI thread.
        new Thread(() -> {
            String result;
            try {
                send(files);
                result = files.size() + " files sent";
            } catch (IOException e) {
                result = "Could not send to the receiver: " + e.getMessage();
            }
            String text = result;
            runOnUiThread(() -> status.setText(text));
        }).start();
    }

    void send(ArrayList<Uri> files) throws IOException {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The shift by 0 gives the first byte and the shift by 24 the last; for example, an int of
        // 0x0132A8C0 gives the bytes C0, A8, 32, 01 in that order.
        int gateway = wifiManager.getDhcpInfo().gateway;
        // DhcpInfo keeps the address's first byte in the lowest bits.
        InetAddress receiver = InetAddress.getByAddress(new byte[]{
                (byte) gateway, (byte) (gateway >> 8), (byte) (gateway >> 16), (byte) (gateway >> 24)});
        try (Socket socket = new Socket()) {
            // The connect gives up after 5000 ms if nothing listens, and the IOException then
            // becomes the failure text.
            socket.connect(new InetSocketAddress(receiver, TransferService.PORT), 5000);
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            out.writeInt(files.size());
            byte[] buffer = new byte[8192];
            for (Uri uri : files) {
                try (AssetFileDescriptor file = getContentResolver().openAssetFileDescriptor(uri, "r");
                     InputStream in = file.createInputStream()) {
                    // Name, then length, then bytes is the order TransferService.receive reads,
                    // and the length tells it where this file's bytes end.
                    out.writeUTF(nameOf(uri));
                    out.writeLong(file.getLength());
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            // Closing the socket doesn't flush the DataOutputStream, so without this call the
            // buffered tail would never be sent.
            out.flush();
        }
    }

    /** The display name of a content URI; a file's own name otherwise. */
    String nameOf(Uri uri) {
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
        }
        // A content URI without a display-name row also ends up here, so a media URI ending in /42
        // gets the name "42".
        return uri.getLastPathSegment();
    }
}
