/*
 * Plays short effects and speech through a SoundPool and one music track at a time through
 * ZMusicPlayer, with each sound addressed by an index the caller chooses. load must come before
 * play, setVolume or stop for an index; calls for an unknown index return at once. Effect playback
 * runs on an executor, and each started stream is recorded in a StreamManager slot so that
 * setVolume, stop, stopAllEffects, suspend and resume can reach it later. The sounds map, the
 * musicPlayer field and the stream table are shared state across these calls.
 */
package com.zaldelix.zframework;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zaldelix.zframework.utils.ZUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ThreadPoolExecutor;

public class ZSoundPlayer {
	private static final String TAG = "ZSoundPlayer";
    /**
     * Sets both the SoundPool's stream limit and the number of StreamManager slots, so there is a
     * slot for each stream the pool can play at once.
     */
    private static final int STREAMS = 18;
    
	private SoundPool soundPool = new SoundPool(STREAMS, AudioManager.STREAM_MUSIC, 0);
	/**
	 * At most one track is open at a time. While this is non-null, play of any MUSIC index does
	 * nothing.
	 */
	private ZMusicPlayer musicPlayer = null;
    /**
     * play hands each SoundPool.play call to this executor, so the caller returns without waiting.
     */
    private ThreadPoolExecutor exe = ZUtils.executor(STREAMS, 1);
    /**
     * Keyed by the caller's index. The first load of an index wins, even if a later call gives a
     * different type or file.
     */
    private Map<Integer, SoundInfo> sounds = new TreeMap<Integer, SoundInfo>();
    private StreamManager streamManager = new StreamManager();
  
	private AssetManager assets = null;
	public ZSoundPlayer(AssetManager assets) {
		this.assets = assets;
	}
	
	/**
	 * MUSIC entries store only the path, which play opens later. SOUND and SPEECH are loaded into
	 * the SoundPool now, and the sound ID it returns is stored. On any failure nothing is stored,
	 * so a later load of the same index can try again; unknown types are ignored.
	 */
	public void load(int index, int type, String file) {
        if (sounds.containsKey(index)) {
            return;
        }
        
        switch (type) {
        case SoundInfo.MUSIC:
            sounds.put(index, new SoundInfo(0, type, file));
            break;
        case SoundInfo.SOUND:
        case SoundInfo.SPEECH:
            AssetFileDescriptor descriptor = null;
            try {
                // openFd throws for assets compressed inside the APK, and that leaves the index
                // unloaded.
                descriptor = assets.openFd(file);
                sounds.put(index, new SoundInfo(soundPool.load(descriptor, 0), type, file));
                descriptor.close();
            } catch (Exception e) {
                try {
                    if (descriptor != null) {
                        descriptor.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
            break;
            default:
                break;
        }
    }
	
	public void play(final int index, final int loop, final float volume) {
        final SoundInfo info = sounds.get(index);
        if (info == null) {
            return;
        }
        
        switch (info.type) {
        case SoundInfo.MUSIC: {
            if (musicPlayer != null) {
                return; //We don't need to open new music, when old one still active
            }
            try {
                musicPlayer = new ZMusicPlayer(info.path, assets.openFd(info.path));
                // loop below 1 means repeat without limit: 0 or -1 becomes Integer.MAX_VALUE,
                // while 3 stays 3.
                musicPlayer.setLoopCount(loop < 1 ? Integer.MAX_VALUE : loop);
                musicPlayer.start();
            } catch (Exception e) {
                // A track that fails to open or start is dropped, so a later play can open music again.
                e.printStackTrace();
                if (musicPlayer != null) {
                    musicPlayer.close();
                    musicPlayer = null;
                }
            }
            return;
        }
        case SoundInfo.SPEECH:
        case SoundInfo.SOUND:
            break;
            default:
                return; //Fast exit on unknown sound types
        }
        
		  // The slot update below runs on the executor thread, so streamManager is written there
		  // while stop, setVolume and suspend read it on the caller's thread.
		  exe.execute(new Runnable() {public void run() {
          int streamId = soundPool.play(info.soundId, volume, volume, 0, loop, 1.0f);
          // SoundPool.play returns 0 when it could not start the stream, and then no slot is
          // taken.
          if (streamId != 0) {
              // The stream previously held by this slot is not stopped here. It only drops out of
              // the table, so later stop or setVolume calls no longer reach it.
              StreamManager.Stream stream = streamManager.getOldestUsedStream();
              stream.androidStream = streamId;
              stream.soundID = info.soundId;
              // In SoundPool, -1 loops forever and a positive value repeats, so both mark the slot
              // as one that getOldestUsedStream keeps when it can.
              stream.loop = (loop > 0) || (loop == -1);
          }
      }});
	}
	
	public void setVolume(int index, float volume) {
        final SoundInfo info = sounds.get(index);
        
        if (info == null) {
            return;
        }
        
        switch (info.type) {
        case SoundInfo.SPEECH:
        case SoundInfo.SOUND:
            break;
        case SoundInfo.MUSIC:
            setMusicVolume(volume);
            return;
            default:
                return; //Fast-exit on unkwnown sound type
        }
        
        // Only streams still tracked for this sound change volume, and they are changed in
        // ascending stream ID order.
        List<StreamManager.Stream> streamForSound = streamManager.getStreamsForSound(sounds.get(index).soundId);
        Collections.sort(streamForSound, new Comparator<StreamManager.Stream>() {
            @Override
            public int compare(StreamManager.Stream lhs, StreamManager.Stream rhs) {
                return Integer.signum(lhs.androidStream - rhs.androidStream);
            }});
        for (StreamManager.Stream stream : streamForSound) {
            soundPool.setVolume(stream.androidStream, volume, volume);
        }
	}
	
	public void stop(int index, final int count) {
        final SoundInfo info = sounds.get(index);
        if (info == null) {
            return;
        }
        
        switch (info.type) {
        case SoundInfo.SPEECH:
        case SoundInfo.SOUND:
            break;
        case SoundInfo.MUSIC:
            stopMusic();
            return;
            default:
                return; //Fast-exit for unkwnown sound type
        }
        // For example, with three tracked streams, count 2 stops the two lowest IDs and count 0
        // stops none. A negative count passes 0 on its first decrement and never reaches it again,
        // so every stream of the sound stops.
        int stopCount = count;
        List<StreamManager.Stream> streamForSound = streamManager.getStreamsForSound(sounds.get(index).soundId);
        Collections.sort(streamForSound, new Comparator<StreamManager.Stream>() {
            @Override
            public int compare(StreamManager.Stream lhs, StreamManager.Stream rhs) {
                return Integer.signum(lhs.androidStream - rhs.androidStream);
            }});
        for (StreamManager.Stream stream: streamForSound) {
            if (stopCount == 0) {
                break;
            }
            --stopCount;
            soundPool.stop(stream.androidStream);
            // Freeing the slot lets getOldestUsedStream hand it out again before it evicts another
            // stream.
            stream.reset();
        }
	}

	public void stopAllSounds() {
		stopMusic();
		stopAllEffects();
	}

	public void setMusicVolume(float volume) {
		if (musicPlayer != null) {
			musicPlayer.setVolume(volume);
		}
	}
	
	public float getMusicVolume() {
		return ZMusicPlayer.getVolume();
	}

	public void stopMusic() {
		if (musicPlayer != null) {
			musicPlayer.stop();
			//It should be closed before unload
			musicPlayer.close();
			musicPlayer = null;
		}
	}

	/**
	 * Stops every tracked stream, whatever its sound, and frees each slot.
	 */
	public void stopAllEffects() {
        List<StreamManager.Stream> streams = streamManager.getStreams();
        for (StreamManager.Stream stream: streams) {
            soundPool.stop(stream.androidStream);
            stream.reset();
        }
	}

	/**
	 * Pauses only tracked streams. Exceptions from the music player are swallowed, so suspend
	 * itself never throws from that call; resume below does the same.
	 */
	public void suspend() {
        for (int stream : streamManager.getAllAndroidStreams()) {
            soundPool.pause(stream);
        }
        try {
            if (musicPlayer != null) { musicPlayer.pause(); }
        } catch (Exception e) {
        }
	}
	
	public void resume() {
        for (int stream : streamManager.getAllAndroidStreams()) {
            soundPool.resume(stream);
        }
        try {
            if (musicPlayer != null) { musicPlayer.start(); }
        } catch (Exception e) {
        }
	}
	
    /**
     * A fixed table of STREAMS slots, where a slot is free while androidStream is
     * Integer.MIN_VALUE. It maps SoundPool stream IDs back to the sound ID each one plays.
     */
    private static class StreamManager {
        public class Stream {
            public int androidStream;
            public int soundID;
            public boolean loop;
            
            public Stream() {
                reset();
            }
            
            public void reset() {
                androidStream = Integer.MIN_VALUE;
                soundID = Integer.MIN_VALUE;
                loop = false;
            }
        };
        
        private Stream[] streams;
        public StreamManager() {
            streams = new Stream[STREAMS];
            for (int i = 0; i < STREAMS; ++i) {
                streams[i] = new Stream();
            }
        }
        
        /**
         * Get oldest used stream.
         * It could be deactivated one
         * @return
         */
        public Stream getOldestUsedStream() {
            // Returns the first free slot if one exists. Otherwise it returns the non-looping
            // stream with the lowest ID, and if every stream loops, the lowest ID overall. For
            // example, with slots holding 5 (looping), 7 and 9, it returns 7; if all three loop,
            // it returns 5.
            Stream ret = streams[0];
            Stream candidate = null;
            for (Stream stream: streams) {
                if (stream.androidStream == Integer.MIN_VALUE) {
                    return stream;
                }
                
                if (!stream.loop && (candidate == null || candidate.androidStream > stream.androidStream)) {
                    candidate = stream;
                }
                
                if (ret.androidStream > stream.androidStream) {
                    ret = stream;
                }
                
            }
            
            if (candidate != null) {
                ret = candidate;
            }
            
            return ret;
        }
        
        /**
         * Returns the stream IDs of occupied slots only, so free slots are never passed to pause
         * or resume.
         */
        public List<Integer> getAllAndroidStreams() {
            List<Integer> ret = new ArrayList<Integer>();
            for (Stream stream: streams) {
                if (stream.androidStream == Integer.MIN_VALUE) {
                    continue;
                }
                ret.add(stream.androidStream);
            }
            return ret;
        }
        
        public List<Stream> getStreams() {
            List<Stream> ret = new ArrayList<Stream>();
            for (Stream stream: streams) {
                if (stream.androidStream != Integer.MIN_VALUE) {
                    ret.add(stream);
                }
            }
            return ret;
        }
        
        public List<Stream> getStreamsForSound(int soundId) {
            List<Stream> ret = new ArrayList<Stream>();
            for (Stream stream: streams) {
                if (stream.androidStream != Integer.MIN_VALUE && stream.soundID == soundId) {
                    ret.add(stream);
                }
            }
            return ret;
        }
    };
    
    /**
     * soundId is the SoundPool sound ID for SOUND and SPEECH, and 0 for MUSIC, which uses path
     * instead. type holds one of the three constants below.
     */
    private class SoundInfo {
        public static final int SOUND = 0;
        public static final int MUSIC = 1;
        public static final int SPEECH = 2;
        public int soundId;
        public int type;
        public String path;
        
        public SoundInfo(int id, int type, String path) {
            this.soundId = id;
            this.type = type;
            this.path = path;
        }
    };
   
}
