/*
 * Stores every slot in one AES-encrypted file on external storage, as a series of serialized maps,
 * one per slot in slot order. writeToSlot rebuilds the whole series by reading the other slots
 * back through readFromSlot, serializes it in memory and encrypts it into the file with crypt.
 * readFromSlot decrypts the entire file into memory and deserializes maps until it reaches the
 * requested slot. Both print any exception and then report failure by returning false or null.
 */
package com.zaldelix.zframework.cloudstorage;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ZFileStorage extends ZCloudStorage {

    private String TAG = "ZFileStorage";

    /**
     * The same key serves writeToSlot and readFromSlot; if they differed, decryption would throw
     * and readFromSlot would return null.
     */
    byte key[];

    public ZFileStorage() {
        // Placeholder AES key
        byte k[] = {
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0,};
        key = k;
    }

    @Override
    public String getMetaData() {
        File file = remoteSave();
        if (file == null) {
            return null;
        }
        // Gives "1;" or "0;" depending on whether the file exists, followed by the file's path.
        return (file.exists() ? "1" : "0") + ";" + file.toString();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * The storage file, on the external storage so that it outlives the app's own data.
     */
    public File remoteSave() {
        return new File(Environment.getExternalStorageDirectory(), "ctr2.save");
    }

    protected boolean writeToSlot(int slot, Map<String, Object> save) {
        File file = remoteSave();
        if (file == null) {
            return false;
        }

        try {

            // All slots live in one file, so the other slots are read back and rewritten
            Map<String, Object> map[] = new Map[SLOTS];
            map[slot] = save;

            // Slots that are missing or fail to read become empty TreeMaps, so every write puts
            // exactly SLOTS maps in the file and the positions readFromSlot counts on stay valid;
            // for slot 1 the loop reads slot 0 and keeps save at index 1.
            for (int i = 0; i < SLOTS; ++i) {

                if (i != slot) {
                    map[i] = readFromSlot(i);
                }

                if (map[i] == null) {
                    map[i] = new TreeMap<String, Object>();
                }
            }


            ByteArrayOutputStream writeStore = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(writeStore);
            for (Map<String, Object> object : map) {
                out.writeObject(object);
            }

            // The serialized bytes are read back from memory so that crypt can stream them into
            // the file one cipher block at a time.
            ByteArrayInputStream readStore = new ByteArrayInputStream(writeStore.toByteArray());

            // Plain "AES" leaves the mode and padding to the provider default; readFromSlot asks
            // for the same name, so both sides match.
            Cipher encryptionCipher = Cipher.getInstance("AES");
            SecretKeySpec specification = new SecretKeySpec(key, "AES");
            encryptionCipher.init(Cipher.ENCRYPT_MODE, specification);
            // The file is opened (and emptied) only once the cipher is ready, and closed whatever happens.
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
            try {
                crypt(readStore, os, encryptionCipher);
            } finally {
                os.close();
            }

            out.close();
            readStore.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected Map<String, Object> readFromSlot(int slot) {
        File file = remoteSave();
        if (file == null) {
            return null;
        }

        try {
            BufferedInputStream is = new BufferedInputStream(new FileInputStream(file));

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            Cipher decryptionCipher = Cipher.getInstance("AES");
            SecretKeySpec specification = new SecretKeySpec(key, "AES");
            decryptionCipher.init(Cipher.DECRYPT_MODE, specification);
            try {
                crypt(is, baos, decryptionCipher);
            } finally {
                is.close();
            }

            // The file is decrypted in full before parsing; a wrong key, a corrupt file or an
            // absent file throws, and the method ends with null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()));

            baos.close();

            // Skip the maps stored before the requested slot
            for (int i = 0; i != slot; ++i) {
                in.readObject();
            }

            // The cast is unchecked, so a stored object that is not a map throws
            // ClassCastException, which also ends in null.
            Map<String, Object> result = (Map<String, Object>) in.readObject();
            in.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Streams in through xcipher one block at a time. Each full block goes through update, and the
     * first short or empty read ends the loop, with any leftover bytes passed to doFinal to
     * produce the padding and last block. Example with 16-byte blocks and 40 input bytes: two
     * updates of 16 bytes, then doFinal on the last 8.
     */
    static public void crypt(
            InputStream in,
            OutputStream out,
            Cipher xcipher) throws IOException, GeneralSecurityException {

        int blockSize = xcipher.getBlockSize();

        byte[] inBytes = new byte[blockSize];
        // Sized by getOutputSize for one block of input, which also counts bytes the cipher is
        // still holding from earlier calls.
        byte[] outBytes = new byte[xcipher.getOutputSize(blockSize)];

        int inLength = 0;
        boolean more = true;
        while (more) {
            inLength = in.read(inBytes);
            if (inLength == blockSize) {
                int outLength = xcipher.update(inBytes, 0, blockSize, outBytes);
                out.write(outBytes, 0, outLength);
            } else {
                more = false;
            }
        }
        // At end of stream read returns -1, so only a positive count is passed to doFinal as
        // input.
        if (inLength > 0) {
            outBytes = xcipher.doFinal(inBytes, 0, inLength);
        } else {
            outBytes = xcipher.doFinal();
        }
        out.write(outBytes);
    }
}
