/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key built from the class's password
 * constant, and also holds storage-permission and file-writing helpers for an Android activity.
 * encryptMsg draws a random IV for each call and returns Base64 of the IV followed by the
 * ciphertext, and decryptMsg reads that same layout back. createCipher instead keeps one IV in
 * static state shared by every caller, so decrypting through it needs an earlier encrypt-mode
 * call. The permission helpers check and request external storage access, which writeToFile needs
 * for its Downloads subfolder.
 */
package com.lanletro.empire.encryption;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptDecryptDatat {
	/**
	 * Its bytes, in the platform default charset, are the raw AES key in generateKey, encryptMsg
	 * and decryptMsg; AES accepts only 16, 24 or 32 key bytes, so a change of length makes cipher
	 * init throw InvalidKeyException.
	 */
	private static final String password = "PLACEHOLDER_KEY!";
	/**
	 * Shared by every caller of createCipher: null until the first encrypt-mode call stores the
	 * provider's IV, then reused by all later calls in either mode.
	 */
	private static byte[] ivBytes;
	/**
	 * encryptMsg and decryptMsg must use this same transformation, or decryption fails on padding
	 * or block size.
	 */
	private static String AES_TRANSFORMATION_MODE = "AES/CBC/PKCS7Padding";
	private static final String TAG = "EncryptDecryptData";
	/**
	 * This is to generate the key for decryption
	 *
	 * @return Secretkey
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public static SecretKey generateKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Wraps the password bytes as the key with no derivation step, so every call yields the
		// same key.
		SecretKeySpec secretKeySpec = new SecretKeySpec(password.getBytes(), "AES");
		Log.d("TAG", "secret:" + secretKeySpec);
		return secretKeySpec;
	}

	/**
	 * Generates a new Cipher in encrypt (true) or decrypt (false) mode
	 *
	 * @param encryptMode true for encryption - false for decryption
	 * @return a Cipher (AES)
	 * @throws Exception
	 */
	private static Cipher createCipher(boolean encryptMode, SecretKey key) throws Exception {
		// Decrypting needs the IV left by an earlier encrypt call, since without it the cipher
		// cannot undo that encryption.
		if (!encryptMode) {
			if (ivBytes == null) {
				throw new IllegalStateException("ivBytes is null");
			}
		}
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		int cipherMode = encryptMode ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
		// With no stored IV, init picks a random one, which is read back and kept so later ciphers
		// use it too.
		if (ivBytes == null) {
			cipher.init(cipherMode, key);
			AlgorithmParameters params = cipher.getParameters();
			ivBytes = params.getParameterSpec(IvParameterSpec.class).getIV();
		} else {
			IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
			cipher.init(cipherMode, key, ivSpec);
		}
		return cipher;
	}

	public static String encryptMsg(String message, SecretKey secret) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException, InvalidParameterSpecException, IllegalBlockSizeException,
			BadPaddingException, UnsupportedEncodingException, InvalidAlgorithmParameterException {
		Log.d(TAG,"original Template received");
		Cipher cipher =  null;
		byte[] cipherText = null;
		String encryptedText;
		byte[] iv = null;
	/* Encrypt the message. */
		cipher = Cipher.getInstance(AES_TRANSFORMATION_MODE);
		final byte[] keyBytes = password.getBytes();
		SecretKey key = new SecretKeySpec(keyBytes, "AES");
		// No IV is passed, so the cipher draws a fresh random 16-byte IV from the SecureRandom for
		// each message.
		cipher.init(Cipher.ENCRYPT_MODE, key, new SecureRandom());
		cipherText = cipher.doFinal(message.getBytes("UTF-8"));
		 iv = cipher.getIV();
		// Now the 'iv' and 'cipherText' variables contain the encrypted message. iv is the initialisation vector
		// Prepend the initialisation vector
		byte[] combinedivByteAarray = new byte[iv.length + cipherText.length];
		// Layout is IV then ciphertext: for "hello", 5 UTF-8 bytes pad to one 16-byte block,
		// giving 16 + 16 = 32 bytes.
		System.arraycopy(iv, 0, combinedivByteAarray, 0, iv.length);
		System.arraycopy(cipherText, 0, combinedivByteAarray, iv.length, cipherText.length);
		// Base64.DEFAULT wraps long lines and adds a trailing newline, so those 32 bytes become 44
		// characters plus the newline.
		encryptedText = Base64.encodeToString(combinedivByteAarray, Base64.DEFAULT);
		Log.d(TAG,"encryptedText:" +encryptedText);
			/* Return the result. */
		return encryptedText;
	}
	
	/*
	 * This method is used to decrypt any msg	 */
	public static String decryptMsg(String message, SecretKey secret)
			throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidParameterSpecException,
			InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException, UnsupportedEncodingException {
		Cipher cipher;
		byte[] decodedValue = Base64.decode(message, Base64.DEFAULT);
		/* Extract IV. */
		byte[] iv = new byte[16];
		// Fewer than 16 decoded bytes make this length negative, and array creation throws
		// NegativeArraySizeException.
		byte[] cipherText = new byte[decodedValue.length - iv.length];
		final byte[] keyBytes = password.getBytes();
		SecretKey secretKey = new SecretKeySpec(keyBytes, "AES");
		System.arraycopy(decodedValue, 0, iv, 0, 16);
		System.arraycopy(decodedValue, iv.length, cipherText, 0, cipherText.length);
		cipher = Cipher.getInstance(AES_TRANSFORMATION_MODE);
		// The IV taken from the message must be the one used to encrypt it, or the first block
		// decrypts wrongly and padding checks may fail.
		cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
		byte[] result = cipher.doFinal(cipherText);
		// Uses the platform default charset, UTF-8 on Android, which matches the UTF-8 bytes
		// encryptMsg encrypts.
		return new String(result);
	}

	/**
	 * This method is used to require the permission to access the storage
	 * @param activity
	 */
	public static void requestAppPermissions(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		// Returns early only when both permissions are granted; if either is missing, both are
		// requested together.
		if (hasReadPermissions(activity) && hasWritePermissions(activity)) {
			return;
		}
		// Request code 24 is passed back to the activity's onRequestPermissionsResult, where the
		// user's answer arrives.
		ActivityCompat.requestPermissions(activity,
				new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 24);
	}

	/**
	 * This method is used to check the permissin of app
	 * @param activity
	 */
	public static boolean hasReadPermissions(Activity activity) {
		return (ContextCompat.checkSelfPermission(activity.getBaseContext(),
				android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	}

	public static boolean hasWritePermissions(Activity activity) {
		return (ContextCompat.checkSelfPermission(activity.getBaseContext(),
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * This method used to write the string to file
	 * @param data
	 * @param fileName
	 */
	private static void writeToFile(String data,String fileName) {
		Log.d(TAG,"writeToFile");
		File myDirectory= new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/uAttend/");
		try {
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			// The name is fileName, an underscore, eight date digits, another underscore and six
			// time digits, with no extension; two writes of one name within the same second share
			// a file, and the later one replaces it.
			String fileNameWithTimeStamp =fileName+"_"+timeStamp;
			myDirectory.mkdirs();
			File outputFile = new File(myDirectory, fileNameWithTimeStamp);
			outputFile.createNewFile();
			FileOutputStream outFile = new FileOutputStream(outputFile);
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outFile);
			//writing the Template to file with time stamp
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		}
		catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		}
	}
}
