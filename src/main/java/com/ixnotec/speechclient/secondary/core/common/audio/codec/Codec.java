/*
 * Names the codecs of the new stack. Each one is a fresh a_2 built once, at class load, from a
 * short code. The codes run from 1 to 31 in the order the names appear, with PCM first and MP3
 * last. Callers share these instances rather than building their own.
 */
package com.ixnotec.speechclient.secondary.core.common.audio.codec;

import com.ixnotec.a.b.a.a.a.a.a_2;

/**
 * The codecs of the new speech stack, as its codec type.
 */
public final class Codec {
	private Codec() {
	}

	/**
	 * The short code is the only value that tells these constants apart, so every name needs its
	 * own distinct number.
	 */
	public static final a_2 PCM_16_8K = new a_2((short) 1);
	public static final a_2 PCM_16_16K = new a_2((short) 2);
	public static final a_2 PCM_16_22K = new a_2((short) 3);
	public static final a_2 SPEEX_8K = new a_2((short) 4);
	public static final a_2 SPEEX_16K = new a_2((short) 5);
	public static final a_2 OPUS_8K = new a_2((short) 6);
	public static final a_2 OPUS_16K = new a_2((short) 7);
	public static final a_2 ULAW = new a_2((short) 8);
	public static final a_2 GSM_FR = new a_2((short) 9);
	public static final a_2 AMR0 = new a_2((short) 10);
	public static final a_2 AMR1 = new a_2((short) 11);
	public static final a_2 AMR2 = new a_2((short) 12);
	public static final a_2 AMR3 = new a_2((short) 13);
	public static final a_2 AMR4 = new a_2((short) 14);
	public static final a_2 AMR5 = new a_2((short) 15);
	public static final a_2 AMR6 = new a_2((short) 16);
	public static final a_2 AMR7 = new a_2((short) 17);
	/**
	 * MP3 codes continue right after AMR7's 17, running from 18 for 8 kbps up to 31 for 160 kbps.
	 */
	public static final a_2 MP3_8KBPS = new a_2((short) 18);
	public static final a_2 MP3_16KBPS = new a_2((short) 19);
	public static final a_2 MP3_24KBPS = new a_2((short) 20);
	public static final a_2 MP3_32KBPS = new a_2((short) 21);
	public static final a_2 MP3_40KBPS = new a_2((short) 22);
	public static final a_2 MP3_48KBPS = new a_2((short) 23);
	public static final a_2 MP3_56KBPS = new a_2((short) 24);
	public static final a_2 MP3_64KBPS = new a_2((short) 25);
	public static final a_2 MP3_80KBPS = new a_2((short) 26);
	public static final a_2 MP3_96KBPS = new a_2((short) 27);
	public static final a_2 MP3_112KBPS = new a_2((short) 28);
	public static final a_2 MP3_128KBPS = new a_2((short) 29);
	public static final a_2 MP3_144KBPS = new a_2((short) 30);
	public static final a_2 MP3_160KBPS = new a_2((short) 31);
}
