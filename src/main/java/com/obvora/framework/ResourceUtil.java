/*
 * Converts country codes to flag indices and ratings to text, and computes Elo expectations.
 * Ratings are ints in tenths throughout. Tier names must be loaded by prepare, or getRatingLabel
 * returns an empty string.
 */
package com.obvora.framework;

import android.content.res.Resources;

import com.obvora.drgomoku.R;

import java.util.Locale;

/** Country indices, rating tiers and the Elo arithmetic. Ratings are kept ×10: 15437 is 1543.7. */
public final class ResourceUtil {
	/** Index of the "world" flag and name, for codes the table lacks. */
	private static final int WORLD = 236;

	/**
	 * ISO 3166 two-letter codes by country index 0..235, two characters each, in the order of the
	 * country names (alphabetical English names). "--" marks a slot no code maps to.
	 */
	private static final String CODES =
			"----AFALDZADAOAQAGARAMAWAUATAZBSBHBDBBBYBEBZBJBMBTBOBQBABWBVBRBNBGBFBIKHCMCACVKY"
			+ "CFTDCLCNCXCCCOKMCGCDCKCRCIHRCUCWCYCZDKDJDMDOTLECEGSVGQEREEETFKFOFJFIFRGFPFGAGMGE"
			+ "DEGHGIGRGLGDGPGUGTGGGNGWGYHTHMVAHNHKHUISINIDIRIQIEIMILITJMJPJEJOKZKEKIKRKWKGLALV"
			+ "LBLSLRLYLILTLUMOMGMWMYMVMLMTMHMQMRMUYTMXFMMDMCMNMEMSMAMZMMNANRNPNLNCNZNINENGNUKP"
			+ "NOOMPKPWPSPAPGPYPEPHPLPTPRQARERORURW--KNLCPMVCWSSMSTSASNRSSCSLSGSXSKSISBSOZAGSSS"
			+ "ESLKSDSJSZSECHSYTWTJTZTHTGTKTOTTTNTRTMTCTVUGUAAEGBUSUMUYUZVUVEVNVGVIWFEH";

	/** Rating tier names, 6 Kyu up to 6 Dan; filled by prepare. */
	public static String[] names = new String[0];

	private ResourceUtil() {}

	/** The country index for a two-letter code in either case; WORLD for null, empty or unknown. */
	public static int countryCode(String iso2) {
		if (iso2 == null || iso2.length() != 2) return WORLD;
		String code = iso2.toUpperCase(Locale.ROOT);
		// The letter check also keeps a code from ever matching the "--" slots.
		if (!Character.isLetter(code.charAt(0)) || !Character.isLetter(code.charAt(1))) return WORLD;
		// Codes sit two characters per index, so a match at character i is index i / 2.
		for (int i = 0; i < CODES.length(); i += 2) {
			if (CODES.charAt(i) == code.charAt(0) && CODES.charAt(i + 1) == code.charAt(1)) return i / 2;
		}
		return WORLD;
	}

	/** Reads the tier names from R.array.rating_names. */
	public static void prepare(Resources res) {
		names = res.getStringArray(R.array.rating_names);
	}

	/** The tier name: rating / 2000, clamped to the tiers there are. */
	public static String getRatingLabel(int rating) {
		if (names.length == 0) return "";
		// Each tier spans 200.0 rating points. For example, 5000 is tier 2, and anything below 0
		// clamps to the first tier.
		int tier = rating / 2000;
		if (tier < 0) tier = 0;
		if (tier > names.length - 1) tier = names.length - 1;
		return names[tier];
	}

	/** 15437 gives "1543.7", -5 gives "-0.5". */
	public static String formatNumber(int rating) {
		// Widened to long so that Math.abs of Integer.MIN_VALUE does not stay negative.
		long r = Math.abs((long) rating);
		return (rating < 0 ? "-" : "") + (r / 10) + "." + (r % 10);
	}

	/** The tier name and the number, e.g. "2 Dan 1543.7". */
	public static String formatRating(int rating) {
		return getRatingLabel(rating) + " " + formatNumber(rating);
	}

	/** My Elo expected score against the opponent: 1 / (1 + 10^((opp - me) / 400)), ratings ×10. */
	public static float expectedScore(int oppRating, int myRating) {
		// The divisor is 4000 rather than 400 because of the ×10 scale. Equal ratings give 0.5,
		// and an opponent 400.0 points higher (4000) gives 1/11, about 0.091.
		return (float) (1.0 / (1.0 + Math.pow(10.0, (oppRating - (double) myRating) / 4000.0)));
	}

	/** The K factor in tenths: 32 points below 2000.0, 24 from there. */
	public static float ratingFactor(int rating) {
		// 20000 is 2000.0 in tenths.
		return rating < 20000 ? 320f : 240f;
	}
}
