/*
 * Four independent tests of public helpers. Each builds its own Game for one platform type to get
 * an activity and a context, sets shadow state where needed, and checks the printed or displayed
 * text.
 */
package com.meltavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.widget.TextView;

import com.meltavex.android.utils.PhoneHandler;
import com.meltavex.ane.sn.BuildXml;
import com.meltavex.ane.sn.R;
import com.meltavex.igames.ane.Game;
import com.meltavex.igames.ane.util.HttpUtil;
import com.meltavex.view.MyProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The public calls the extension's function does not reach. */
@RunWith(RobolectricTestRunner.class)
public class PublicHelpersTest {

	@Test
	public void phoneInformationReportsBuildAndTelephony() {
		Game game = new Game("anzhi");
		TelephonyManager telephony = (TelephonyManager) game.activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Shadow telephony values fix what the report prints, so each assertion can match whole
		// lines.
		shadowOf(telephony).setNetworkOperatorName("Carrier");
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(telephony).setDataActivity(TelephonyManager.DATA_ACTIVITY_IN);
		shadowOf(telephony).setCellLocation(new GsmCellLocation());
		String report = PhoneHandler.getPhoneInformation(game.context);
		assertTrue(report, report.contains("MODEL: " + android.os.Build.MODEL + "\n"));
		// The network type is never set and reads UNKNOWN. These three lines must appear together
		// and in this order.
		assertTrue(report, report.contains("Network Operator Name: Carrier\nNetwork Type: UNKNOWN\nPhone Type: GSM\n"));
		assertTrue(report, report.contains("SIM State: SIM_STATE_READY\n"));
		assertTrue(report, report.contains("Type of activity on a data connection: DATA_ACTIVITY_IN\n"));
		// A new GsmCellLocation has all three values at -1, giving [-1,-1,-1].
		assertTrue(report, report.contains("Cell State: 0\nCell Location: [-1,-1,-1]"));
		// no cell location on the device
		shadowOf(telephony).setCellLocation(null);
		assertTrue(PhoneHandler.getPhoneInformation(game.context).endsWith("Cell Location: null"));
	}

	@Test
	public void progressDialogShowsSizesAndPercentage() {
		Game game = new Game("anzhi");
		MyProgressDialog dialog = new MyProgressDialog(game.activity);
		dialog.initView();
		dialog.show();
		// A 3 MiB max with 1.5 MiB progress gives 1.50MB/3.00MB and 50%. idle lets posted view
		// updates run before the text is read.
		dialog.setMax(3 * 1024 * 1024);
		dialog.setProgress(1536 * 1024);
		Game.idle();
		assertEquals("1.50MB/3.00MB", ((TextView) dialog.findViewById(R.id.progress_number)).getText().toString());
		assertEquals("50%", ((TextView) dialog.findViewById(R.id.progress_percent)).getText().toString());
	}

	@Test
	public void urlCodingIsUtf8AndGivesBackWhatItCannotDecode() {
		assertEquals("a+b%26c%3D%E4%B8%AD", HttpUtil.encode("a b&c=中"));
		assertEquals("a b&c=中", HttpUtil.decode("a+b%26c%3D%E4%B8%AD"));
		// A lone % is not a valid escape, and decode returns the input unchanged.
		assertEquals("100%", HttpUtil.decode("100%"));
	}

	@Test
	public void buildXmlMainPrintsTheUnionpayXml() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Output is captured here and restored in finally, even if main throws.
		System.setOut(new PrintStream(out));
		try {
			BuildXml.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		// main must print exactly buildUnionpayXml of these four strings, followed by one line
		// break.
		assertEquals(BuildXml.buildUnionpayXml("xosfasfao", "ffasfasd", "2012-02-02", "xosdofasdfasdio") + "\n", out.toString());
	}
}
