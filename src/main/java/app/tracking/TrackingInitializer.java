/*
 * Starts TalkingDataGA with the values MetaDataReader reads under TD_APP_ID and TD_CHANNEL_ID,
 * then registers the device ID as an anonymous account.
 */
package app.tracking;

import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;

public class TrackingInitializer{
	public static void init(Context context) {
		TalkingDataGA.init(context, MetaDataReader.readMetaData(context,"TD_APP_ID"),MetaDataReader.readMetaData(context,"TD_CHANNEL_ID"));
		TDGAAccount.setAccount(TalkingDataGA.getDeviceId(context))
				   .setAccountType(TDGAAccount.AccountType.ANONYMOUS);
	}
}
