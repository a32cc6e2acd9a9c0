/*
 * Parses /proc/cpuinfo once into a lazily built singleton and exposes CPU family, architecture
 * version, core count, BogoMIPS, feature bits and hardware name. The constructor reads the file
 * line by line and tries its patterns in a fixed order; the first one that matches handles the
 * line and continue skips the rest. Patterns use find(), so they may match anywhere in a line, and
 * they are case-sensitive. The private setters run only from the constructor, so values do not
 * change after getInstance returns. If reading fails, the fields keep the defaults set at the top
 * of the constructor.
 */
package com.quavatro.meelivevideo;

import com.galleza.windmoon.removeOnDestinationChangedListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CpuInfo {
	public static final int ARM = 1;
	public static final int X86 = 2;
	private static final int ARM_V6 = 6;
	private static final int ARM_V7 = 7;
	private static final int ARM_V8 = 8;
	private static CpuInfo mInstance = null;
	private int mCPUFamily;

	/**
	 * These are bit flags for mFeatures, each a distinct power of two, so they can be OR-ed
	 * together and tested with &.
	 */
	private static final int SWP = 1;
	private static final int HALF = 2;
	private static final int THUMB = 4;
	private static final int FASTMULT = 8;
	private static final int VFP = 16;
	private static final int EDSP = 32;
	private static final int VFPV3 = 64; // VFP version 3 support
	private static final int VFPV3D16 = 128; // VFP version 3 D16 support
	private static final int VFPV3D32 = 256; // VFP version 3 D32 support
	private static final int NEON = 512; // Neon support
	private static final int JAVA = 1024; // Java support

	private int mArch = 0;
	private String mProcessor = null;
	private int mProcessorNumber = 0;
	private int mFeatures = 0;
	private String mHardware = null;
	private String mProcessorShort;

	private boolean mFakeArmV7 = false;
	private String mBogoMIPS;

	private CpuInfo() {
		removeOnDestinationChangedListener.kM(98120);
		mProcessor = null;
		mProcessorNumber = 0;
		mArch = 0;
		mFeatures = 0;
		mHardware = null;
		mFakeArmV7 = false;
		mProcessorShort = null;
		// Any IOException while opening or reading is printed, not thrown, and whatever was parsed
		// before it stays in the fields.
		File file = new File("/proc/cpuinfo");
		FileInputStream hFile = null;
		InputStreamReader pReader = null;
		BufferedReader hReader = null;
		String line = null;

		try {

			hFile = new FileInputStream(file);
			pReader = new InputStreamReader(hFile);
			hReader = new BufferedReader(pReader);
			Pattern pidentification2 = Pattern
					.compile("Processor\\s*:\\s*(.*)");
			Pattern pidentification3 = Pattern
					.compile("model name\\s*:\\s*(.*)");
			// Lowercase "processor : N" does not match the capitalised Processor pattern above.
			// Each such line counts one core, so entries 0 to 3 give mProcessorNumber 4.
			Pattern processor = Pattern
					.compile("processor\\s*:\\s*\\d*");
			Pattern pmips = Pattern.compile("BogoMIPS\\s*:\\s*(.*)");
			Pattern pfeatures = Pattern.compile("Features\\s*:\\s*(.*)");
			// This captures only one digit: "CPU architecture: 7" gives 7. A value such as
			// "AArch64" fails here because a letter follows the colon, so it falls through to the
			// next pattern.
			Pattern parchitecture = Pattern
					.compile("CPU architecture\\s*:\\s*(\\d)");
			Pattern parchitecture2 = Pattern
					.compile("CPU architecture\\s*:\\s*(.*)");
			Pattern phardware = Pattern.compile("Hardware\\s*:\\s*(.*)");

			while ((line = hReader.readLine()) != null) {
				Matcher midentification2, midentification3, midentification4;
				Matcher mmips, mfeatures, marchitecture, marchitecture2, mhardware;

				midentification2 = pidentification2.matcher(line);
				if (midentification2.find()) {
					mProcessor = midentification2.group(1);
					// A later Processor or model name line overwrites mProcessor and the short
					// name. mCPUFamily is only ever set to ARM, never cleared.
					setFamily(mProcessor);
					continue;
				}

				midentification3 = pidentification3.matcher(line);
				if (midentification3.find()) {
					mProcessor = midentification3.group(1);
					setFamily(mProcessor);
					continue;
				}

				midentification4 = processor.matcher(line);
				if (midentification4.find()) {
					mProcessorNumber++;
					continue;
				}

				mmips = pmips.matcher(line);
				if (mmips.find()) {
					mBogoMIPS = mmips.group(1);
					continue;
				}

				mfeatures = pfeatures.matcher(line);
				if (mfeatures.find()) {
					setFeatures(mfeatures.group(1));
					continue;
				}

				marchitecture = parchitecture.matcher(line);
				if (marchitecture.find()) {
					String mArchStr = marchitecture.group(1);
					try {
						mArch = Integer.valueOf(mArchStr);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					continue;
				}

				marchitecture2 = parchitecture2.matcher(line);
				if (marchitecture2.find()) {
					String mArchStr2 = marchitecture2.group(1);
					try {
						// This is the only non-numeric architecture value recognised; any other
						// text leaves mArch unchanged.
						if(mArchStr2.equalsIgnoreCase("AArch64")){
							mArch = 8;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					continue;
				}

				mhardware = phardware.matcher(line);
				if (mhardware.find()) {
					mHardware = mhardware.group(1);
					continue;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (hReader != null) {
					hReader.close();
				}
				if (pReader != null) {
					pReader.close();
				}
				if (hFile != null) {
					hFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		removeOnDestinationChangedListener.K0$XI(98120);
	}

	public static CpuInfo getInstance() {
		// Locking on the class makes concurrent first callers build only one instance; later calls
		// return it.
		synchronized (CpuInfo.class) {
			removeOnDestinationChangedListener.kM(98114);
			if (mInstance == null) {
				mInstance = new CpuInfo();
			}
			removeOnDestinationChangedListener.K0$XI(98114);
			return mInstance;
		}
	}

	public int getFamily() {
		return mCPUFamily;
	}

	public int getProcessorNumber() {
		return mProcessorNumber;
	}

	public int getArch() {
		return mArch;
	}

	public String getBogoMIPS(){
		return mBogoMIPS;
	}

	public boolean isARMv6() {
		return mCPUFamily == ARM
				&& mArch >= ARM_V6;
	}

	public boolean isARMv7() {
		return mCPUFamily == ARM
				&& mArch >= ARM_V7;
	}

	/**
	 * Unlike the v6/v7 checks, this does not require the ARM family, so an AArch64 line alone
	 * makes it true.
	 */
	public boolean isARMv8() {
		return mArch >= ARM_V8;
	}

	public boolean isSupportNEON() {
		return ((mFeatures & NEON) != 0);
	}

	public boolean isSupportVFPV3() {
		return ((mFeatures & VFPV3) != 0);
	}

	public String getHardware() {
		return mHardware;
	}

	/**
	 * The result is built as short processor name, decimal feature mask and hardware, joined by
	 * "_", with null parts turned into "". For example, short name "ARMv7", mask 639 and no
	 * Hardware line give "ARMv7_639_".
	 */
	public String getInfomation() {
		removeOnDestinationChangedListener.kM(98125);
		String info = notNullString(mProcessorShort) + "_"
				+ notNullString(String.valueOf(mFeatures)) + "_"
				+ notNullString(mHardware);
		removeOnDestinationChangedListener.K0$XI(98125);
		return info;
	}

	private void setFamily(String processor) {
		removeOnDestinationChangedListener.kM(98128);

		if (processor != null) {
			// The short name is the text before the first space: "ARMv7 Processor rev 3 (v7l)"
			// gives "ARMv7". With no space, or a leading space, the whole string is kept.
			int index = processor.indexOf(" ");
			if (index > 0) {
				mProcessorShort = processor.substring(0, index);
			} else {
				mProcessorShort = processor;
			}
		}

		if (processor.contains("ARM")) {
			mCPUFamily = ARM;
		}
		removeOnDestinationChangedListener.K0$XI(98128);
	}

	/**
	 * Tests use substring containment, so "vfpv3d16" also sets VFP and VFPV3. The flags "swp half
	 * thumb fastmult vfp edsp neon vfpv3" add up to 1+2+4+8+16+32+64+512 = 639. Bits are only
	 * OR-ed in, so a later Features line adds to earlier ones.
	 */
	private void setFeatures(String flags) {
		removeOnDestinationChangedListener.kM(98129);
		if (flags.contains("swp")) {
			mFeatures |= SWP;
		}
		if (flags.contains("half")) {
			mFeatures |= HALF;
		}
		if (flags.contains("thumb")) {
			mFeatures |= THUMB;
		}
		if (flags.contains("fastmult")) {
			mFeatures |= FASTMULT;
		}
		if (flags.contains("vfp")) {
			mFeatures |= VFP;
		}
		if (flags.contains("edsp")) {
			mFeatures |= EDSP;
		}
		if (flags.contains("vfpv3")) {
			mFeatures |= VFPV3;
		}
		if (flags.contains("vfpv3d16")) {
			mFeatures |= VFPV3D16;
		}
		if (flags.contains("vfpv3d32")) {
			mFeatures |= VFPV3D32;
		}
		if (flags.contains("neon")) {
			mFeatures |= NEON;
		}
		if (flags.contains("java")) {
			mFeatures |= JAVA;
		}

		removeOnDestinationChangedListener.K0$XI(98129);
	}

	private String notNullString(String str) {
		return str == null ? "" : str;
	}
}
