/*
 * Runs a TCP listener inside a started service. onStartCommand opens the socket once and hands it
 * to a background thread, which serves senders one after another and writes their files into the
 * transfer directory. onDestroy closes the socket, and that ends the thread. The stream format is
 * the one ShareActivity.send writes.
 */
package com.torteren.clone.app.free.transfer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.torteren.clone.app.free.util.Settings;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The receiving side: while started, accepts senders on PORT and writes each file they send into
 * the transfer directory. A sender writes the number of files, then for each its name (UTF), its
 * length (long) and its bytes.
 */
public class TransferService extends Service {
    public static final int PORT = 8988;
    private ServerSocket serverSocket;

    /**
     * Starting a service that is already running only calls onStartCommand again, which keeps the
     * existing listener.
     */
    public static void startStopService(Context context, boolean start) {
        Intent intent = new Intent(context, TransferService.class);
        if (start) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null field means there is no listener yet, so repeated starts never try to bind PORT
        // twice.
        if (serverSocket == null) {
            File directory = new File(new Settings(this).getString(Settings.Key.TRANSFER_DIRECTORY));
            try {
                serverSocket = new ServerSocket(PORT);
            } catch (IOException e) {
                Log.e("TransferService", "Can not listen on " + PORT + ": " + e);
                stopSelf();
                return START_NOT_STICKY;
            }
            // The thread gets its own reference, so it keeps working on this socket whatever later
            // happens to the field.
            ServerSocket server = serverSocket;
            new Thread(() -> accept(server, directory)).start();
        }
        return START_STICKY;
    }

    private static void accept(ServerSocket server, File directory) {
        // Closing the socket in onDestroy makes accept throw; that error is logged below, and this
        // check then ends the loop.
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                receive(socket.getInputStream(), directory);
            } catch (IOException e) {
                Log.e("TransferService", "Transfer ended: " + e);
            }
        }
    }

    private static void receive(InputStream in, File directory) throws IOException {
        DataInputStream data = new DataInputStream(in);
        directory.mkdirs();
        byte[] buffer = new byte[8192];
        int count = data.readInt();
        for (int i = 0; i < count; i++) {
            // Only the name's last part is used, so a file can't land outside the directory.
            File file = new File(directory, new File(data.readUTF()).getName());
            long left = data.readLong();
            // A file already there with the same name is overwritten.
            try (FileOutputStream out = new FileOutputStream(file)) {
                while (left > 0) {
                    // Reads never go past this file's length, so the next file's header stays in
                    // the stream; for 20000 bytes the reads ask for 8192, 8192, then 3616.
                    int read = data.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (read < 0) {
                        throw new EOFException(file.getName() + " ended early");
                    }
                    out.write(buffer, 0, read);
                    left -= read;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                Log.e("TransferService", "Close failed: " + e);
            }
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
