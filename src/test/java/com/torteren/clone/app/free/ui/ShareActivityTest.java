/*
 * Sends files end to end between the two sides of the app on one machine. The receiver's switch
 * starts TransferService, and because Robolectric does not run started services, the test creates
 * and starts it through a ServiceController. On the sending side, share() fills SendData.totalList
 * with file URIs before ShareActivity is built, and that activity then sends to the Wi-Fi gateway,
 * which the @Before method points at loopback. Its share_status text reports the outcome, which
 * the tests poll for.
 */
package com.torteren.clone.app.free.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.torteren.clone.app.free.R;
import com.torteren.clone.app.free.transfer.TransferService;
import com.torteren.clone.app.free.util.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    final Context context = RuntimeEnvironment.getApplication();

    /** The receiver is the Wi-Fi gateway; here it is this machine. */
    @Before
    public void pointTheGatewayAtThisMachine() {
        DhcpInfo dhcpInfo = new DhcpInfo();
        // DhcpInfo holds IPv4 addresses as little-endian ints, so the loopback bytes 127,0,0,1
        // become 0x0100007F.
        dhcpInfo.gateway = ByteBuffer.wrap(InetAddress.getLoopbackAddress().getAddress()).order(ByteOrder.LITTLE_ENDIAN).getInt();
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcpInfo);
    }

    private File sent(String name, byte[] bytes) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private TextView share(File... files) {
        List<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        // The list is replaced before the activity is built, because the test expects
        // ShareActivity to read it when it is set up.
        SendData.totalList = new ArrayList<>(uris);
        return Robolectric.buildActivity(ShareActivity.class).setup().get().findViewById(R.id.share_status);
    }

    @Test
    public void eachSentFileArrivesInTheReceiversTransferDirectory() throws Exception {
        ReceiveDataProgress receiver = Robolectric.buildActivity(ReceiveDataProgress.class).setup().get();
        ((SwitchCompat) receiver.findViewById(R.id.switch1)).performClick();
        ServiceController<TransferService> service = Robolectric
                .buildService(TransferService.class, shadowOf(receiver).getNextStartedService()).create().startCommand(0, 1);
        try {
            byte[] photo = new byte[100_000];
            // The fixed seed 1 makes the 100,000 photo bytes the same on every run.
            new java.util.Random(1).nextBytes(photo);
            byte[] card = "BEGIN:VCARD\nFN:Ann\nEND:VCARD\n".getBytes();
            TextView status = share(sent("photo.jpg", photo), sent("contactbackup.vcf", card));

            File directory = new File(new Settings(context).getString(Settings.Key.TRANSFER_DIRECTORY));
            Eventually.waitFor(() -> status.getText().toString().equals("2 files sent"));
            // After the status reads "2 files sent", the test also waits until the card file has
            // reached its full length before comparing bytes.
            Eventually.waitFor(() -> new File(directory, "contactbackup.vcf").length() == card.length);
            assertArrayEquals(photo, Files.readAllBytes(new File(directory, "photo.jpg").toPath()));
            assertArrayEquals(card, Files.readAllBytes(new File(directory, "contactbackup.vcf").toPath()));
        } finally {
            // The service is destroyed even when a wait or an assertion fails.
            service.destroy();
        }
    }

    @Test
    public void withNoReceiverListeningItSaysSo() throws Exception {
        // No TransferService is started in this test, so nothing is listening at the gateway
        // address.
        TextView status = share(sent("photo.jpg", new byte[]{1, 2, 3}));
        Eventually.waitFor(() -> status.getText().toString().startsWith("Could not send to the receiver"));
    }
}
