/*
 * Names each codec of the legacy stack by pointing it at a static field of a_2, so callers can
 * write Codec.X instead of single letters. The letters follow no order that matches the names: MP3
 * rates up to 96 kbps use N to W, and higher rates use A to D.
 */
package com.ixnotec.speechclient.primary.core.common.audio.codec;

import com.ixnotec.a.a.a.a.a.a.a_2;

/**
 * The codecs of the legacy speech stack, as its codec type.
 */
public final class Codec {
	private Codec() {
	}

	/**
	 * Each constant is the very instance a_2 holds, so comparing with == against values from that
	 * stack matches.
	 */
	public static final a_2 PCM_16_8K = a_2.j;
	public static final a_2 PCM_16_16K = a_2.k;
	public static final a_2 PCM_16_22K = a_2.l;
	public static final a_2 SPEEX_8K = a_2.m;
	public static final a_2 SPEEX_16K = a_2.n;
	public static final a_2 OPUS_8K = a_2.o;
	public static final a_2 OPUS_16K = a_2.p;
	public static final a_2 ULAW = a_2.q;
	public static final a_2 GSM_FR = a_2.r;
	public static final a_2 AMR0 = a_2.s;
	public static final a_2 AMR1 = a_2.t;
	public static final a_2 AMR2 = a_2.u;
	public static final a_2 AMR3 = a_2.v;
	public static final a_2 AMR4 = a_2.w;
	public static final a_2 AMR5 = a_2.x;
	public static final a_2 AMR6 = a_2.y;
	public static final a_2 AMR7 = a_2.z;
	public static final a_2 MP3_8KBPS = a_2.N;
	public static final a_2 MP3_16KBPS = a_2.O;
	public static final a_2 MP3_24KBPS = a_2.P;
	public static final a_2 MP3_32KBPS = a_2.Q;
	public static final a_2 MP3_40KBPS = a_2.R;
	public static final a_2 MP3_48KBPS = a_2.S;
	public static final a_2 MP3_56KBPS = a_2.T;
	public static final a_2 MP3_64KBPS = a_2.U;
	public static final a_2 MP3_80KBPS = a_2.V;
	public static final a_2 MP3_96KBPS = a_2.W;
	/**
	 * From 112 kbps up, the mapping moves to A–D instead of continuing after W. Swapping two
	 * letters here would silently swap the codecs.
	 */
	public static final a_2 MP3_112KBPS = a_2.A;
	public static final a_2 MP3_128KBPS = a_2.B;
	public static final a_2 MP3_144KBPS = a_2.C;
	public static final a_2 MP3_160KBPS = a_2.D;
}
