/*
 * Records PCM 16-bit voice clips into a "better" folder under the app's files directory, plays
 * them back, and plays bundled asset sounds through a MediaPlayer. startRecord asks for
 * permissions before doRecord starts the recorder. A clip reaches RecordStatus.onFinish only if
 * its recordTime is above 800 and the amplitude once went above 38; otherwise onCancel is called.
 * Both play methods do nothing while either player is playing, so only one sound plays at a time.
 * Finished file paths are remembered so release can delete them.
 */
package animal.aiquan.trainingdog.helper;

import android.Manifest;
import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

import animal.aiquan.trainingdog.MyApplication;
import animal.aiquan.trainingdog.data.bean.RecordFileBean;
import animal.aiquan.trainingdog.utils.PermissionsUtil;

import com.yu.bundles.voice.manager.VoiceManager;
import com.yu.bundles.voice.param.VoiceType;
import com.yu.bundles.voice.player.PlayListener;
import com.yu.bundles.voice.player.PlayerAPI;
import com.yu.bundles.voice.record.RecordAPI;
import com.yu.bundles.voice.record.RecordListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class RecordHelper {
    private final String TAG = "RecordHelper";

    private RecordAPI recordAPI;
    private Activity activity;
    private PlayerAPI playerAPI;
    private MediaPlayer mediaPlayer;
    /**
     * Recordings directory; file names come from getRandomName.
     */
    private final String BASE_URL = MyApplication.appContext.getFilesDir().getAbsolutePath() + "/better/";
    /**
     * Paths of every finished recording, kept until release deletes them.
     */
    private ArrayList<String> saveUrlList=new ArrayList<>();
    /**
     * Set once the amplitude passes 38 during the current recording; reset in onStart.
     */
    private boolean isTalk;

    public RecordHelper(Activity activity) {
        this.activity = activity;
        this.recordAPI = VoiceManager.with(MyApplication.appContext).getRecordAPI(VoiceType.PCM_16BIT);
        this.playerAPI= VoiceManager.with(MyApplication.appContext).getPlayerAPI(VoiceType.PCM_16BIT);
        mediaPlayer=new MediaPlayer();
    }

    /**
     * If permissions are denied only a toast is shown; recordStatus gets no callback.
     */
    public void startRecord(final RecordStatus recordStatus) {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        };

        PermissionsUtil.getInstance().checkPermissions(activity, permissions, new PermissionsUtil.IPermissionsResult() {
            @Override
            public void passPermissons() {
                doRecord(recordStatus);
            }

            @Override
            public void forbitPermissons() {
                Toast.makeText(MyApplication.appContext,"录音权限获取失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void doRecord(RecordStatus recordStatus) {
        // A second start while recording is ignored without notifying recordStatus.
        if (recordAPI.isRecording()) {
            Log.e(TAG," 已经开始录制中:");
            return;
        }
        String url = BASE_URL+getRandomName();
        recordAPI.startRecord(url, new RecordListener() {
            @Override
            public void onStart() {
                isTalk=false;
                recordStatus.onStart();
            }

            @Override
            public void onAmplitudeChanged(int maxAmplitude) {
                // A single reading above 38 is enough to mark the clip as speech.
                if (maxAmplitude>38&&!isTalk){
                    Log.e(TAG," 已通过音量检测:"+maxAmplitude);
                    isTalk=true;
                }
            }

            @Override
            public void onRecordBytes(byte[] buffer, int offset, int size) {

            }

            @Override
            public void onCancel() {
                recordStatus.onCancel();
            }

            @Override
            public void onFinishRecord(long recordTime, String filePath) {

                Log.e(TAG," 录制完成:"+filePath+"=="+recordTime);
                //将录音文件保留 用于释放
                saveUrlList.add(filePath);
                // E.g. recordTime 600: too-short toast and onCancel; 1200 with no amplitude above
                // 38: too-quiet toast and onCancel; 1200 with one reading of 40: onFinish.
                if (recordTime>800){
                    if (isTalk){
                        RecordFileBean bean=new RecordFileBean(recordTime,filePath);
                        recordStatus.onFinish(bean);
                    }else {
                        Toast.makeText(activity,"声音太小噢，难以识别成狗狗语言",Toast.LENGTH_SHORT).show();
                        recordStatus.onCancel();
                    }
                }else {
                    Toast.makeText(activity,"录制时间过短噢",Toast.LENGTH_SHORT).show();
                    recordStatus.onCancel();
                }


            }



            @Override
            public void onError(Exception e) {
               Log.e(TAG," 录制出错:"+e.getMessage());
               recordStatus.onCancel();
            }
        });
    }

    public void stopRecord() {
        // Ends the recording; the outcome arrives through the listener set in doRecord.
        recordAPI.stopRecord();
    }

    public void play(String filePath, final PlayStatus playStatus) {
        // Starts only when neither player is playing; otherwise the call is dropped and playStatus
        // gets nothing. playStatus may be null.
        if (playerAPI==null||!playerAPI.isPlaying()){
            if (mediaPlayer==null||!mediaPlayer.isPlaying()){
                playerAPI.startPlay(filePath, new PlayListener() {

                    @Override
                    public void onStart() {
                        if (playStatus!=null) {
                            playStatus.onStart();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (playStatus!=null) {
                            playStatus.onComplete();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e(TAG," 播放出错了:"+e.getMessage());
                        // Errors are reported as onComplete, so callers reset their UI the same
                        // way as after normal playback.
                        if (playStatus!=null) {
                            playStatus.onComplete();
                        }
                    }

                    @Override
                    public void onStop() {

                    }
                });
            }
        }
    }

    public void playAssets(String fileName,PlayStatus status) {
        try {
            Log.e(TAG,"playerAPI :"+playerAPI+"thread"+Thread.currentThread().getName());
            // Same one-sound-at-a-time rule as play.
            if (playerAPI!=null&&playerAPI.isPlaying()||
                    mediaPlayer!=null&&mediaPlayer.isPlaying()){
                return ;
            }
            AssetFileDescriptor afd= MyApplication.appContext.getAssets().openFd(fileName);
            // reset returns the reused MediaPlayer to idle so a new data source can be set after
            // an earlier playback.
            mediaPlayer.reset();
            // Offset and length pick the asset's bytes within the descriptor; the descriptor can
            // be closed once the data source is set.
            mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
            afd.close();
            mediaPlayer.setOnCompletionListener(mp -> {
                if (status!=null){
                    status.onComplete();
                }
            });
            //提前加载
            mediaPlayer.prepare();
            if (status!=null){
                status.onStart();
            }
            mediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();

            Log.e(TAG," 播放assets错误:"+e.getMessage());
        }
    }
    public void stopPlay() {
        // Stops each player that is playing.
        if (playerAPI.isPlaying()){
            playerAPI.stopPlay();
        }
        if (mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
    }

    /**
     * 释放函数
     */
    public void release() {
        // Deletes each recording made by this helper; a file already gone is skipped.
        Iterator<String> iterator = saveUrlList.iterator();
        while (iterator.hasNext()){
            File file=new File(iterator.next());
            if (file.exists()){
                boolean delete = file.delete();
                Log.e(TAG," 已删除一段录音:"+delete);
            }
        }
        saveUrlList.clear();
        // After this mediaPlayer is null, and stopPlay uses it without a check, so release must be
        // the last call on this helper.
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer=null;
        VoiceManager.with(MyApplication.appContext).onDestroy();
    }



    private String getRandomName() {
        // "v" plus the current time in milliseconds plus ".pcm"; doRecord never starts a second
        // recording while one runs.
        return "v" + Calendar.getInstance().getTimeInMillis() + ".pcm";
    }

    public interface PlayStatus {
        void onStart();

        void onComplete();
    }

    public interface RecordStatus {
        void onStart();

        void onFinish(RecordFileBean fileBean);

        void onCancel();
    }

}
