/*
 * Converts a Locale into a three-letter language code, a hyphen and a three-letter country code,
 * taken from two fixed tables. A language or country outside those tables gives null. The two
 * parts are looked up independently, so an unusual pair such as fr_JP still yields "fra-JPN".
 */
package com.ixnotec.dragon.toolkit.locale;

import java.util.Locale;

public class LocaleCodes {
  /**
   * Maps a locale to a code such as "eng-USA", or returns null if the locale is not supported.
   */
  public static String toIso3Code(Locale loc) {
    if(loc == null) {
      return null;
    } else {
      String language = loc.getLanguage();
      String country = loc.getCountry();
      // Both codes must be exactly two characters. A locale with no country, such as plain "en",
      // or a longer language code returns null here.
      if(language != null && language.length() == 2 && country != null && country.length() == 2) {
        // Starts empty so that each branch's concatenation leaves just the language code.
        String langIso3 = "";
        if(language.equals("de")) {
          langIso3 = langIso3 + "deu";
        } else if(language.equals("en")) {
          langIso3 = langIso3 + "eng";
        } else if(language.equals("es")) {
          langIso3 = langIso3 + "spa";
        } else if(language.equals("fr")) {
          langIso3 = langIso3 + "fra";
        } else if(language.equals("it")) {
          langIso3 = langIso3 + "ita";
        } else if(language.equals("ja")) {
          langIso3 = langIso3 + "jpn";
        } else if(language.equals("ko")) {
          langIso3 = langIso3 + "kor";
        } else if(language.equals("zh")) {
          // For Chinese the country picks the language: CT, GD and HK give "yue" and every other
          // country gives "cmn". For example, zh_TW becomes "cmn-TWN" and zh_HK becomes "yue-CHN".
          if(country.equals("CT") || country.equals("GD") || country.equals("HK")) {
            langIso3 = langIso3 + "yue";
          } else {
            langIso3 = langIso3 + "cmn";
          }
        } else if(language.equals("tr")) {
          langIso3 = langIso3 + "tur";
        } else if(language.equals("no")) {
          langIso3 = langIso3 + "nor";
        } else if(language.equals("sv")) {
          langIso3 = langIso3 + "swe";
        } else if(language.equals("pl")) {
          langIso3 = langIso3 + "pol";
        } else if(language.equals("pt")) {
          langIso3 = langIso3 + "por";
        } else if(language.equals("fi")) {
          langIso3 = langIso3 + "fin";
        } else if(language.equals("da")) {
          langIso3 = langIso3 + "dan";
        } else if(language.equals("nl")) {
          langIso3 = langIso3 + "nld";
        } else if(language.equals("uk")) {
          langIso3 = langIso3 + "ukr";
        } else if(language.equals("el")) {
          langIso3 = langIso3 + "ell";
        } else {
          // Russian is the last accepted language, and any other language returns null before the
          // country is examined.
          if(!language.equals("ru")) {
            return null;
          }

          langIso3 = langIso3 + "rus";
        }

        // The hyphen goes between the two parts, so en_GB ends up as "eng-GBR".
        langIso3 = langIso3 + "-";
        String result;
        if(country.equals("CA")) {
          result = langIso3 + "CAN";
        } else if(country.equals("CN")) {
          result = langIso3 + "CHN";
        } else if(country.equals("DE")) {
          result = langIso3 + "DEU";
        } else if(country.equals("ES")) {
          result = langIso3 + "ESP";
        } else if(country.equals("FR")) {
          result = langIso3 + "FRA";
        } else if(country.equals("GB")) {
          result = langIso3 + "GBR";
        } else if(country.equals("IT")) {
          result = langIso3 + "ITA";
        } else if(country.equals("JP")) {
          result = langIso3 + "JPN";
        } else if(country.equals("KR")) {
          result = langIso3 + "KOR";
        } else if(country.equals("TW")) {
          result = langIso3 + "TWN";
        } else if(country.equals("US")) {
          // US is the one country whose code depends on the language: es_US gives "spa-XLA" while
          // en_US gives "eng-USA".
          result = langIso3 + (language.equals("es")?"XLA":"USA");
        } else if(country.equals("TR")) {
          result = langIso3 + "TUR";
        } else if(country.equals("NO")) {
          result = langIso3 + "NOR";
        } else if(country.equals("SE")) {
          result = langIso3 + "SWE";
        } else if(country.equals("AU")) {
          result = langIso3 + "AUS";
        } else if(country.equals("PL")) {
          result = langIso3 + "POL";
        } else if(country.equals("BR")) {
          result = langIso3 + "BRA";
        } else if(country.equals("PT")) {
          result = langIso3 + "PRT";
        } else if(country.equals("FI")) {
          result = langIso3 + "FIN";
        } else if(country.equals("DK")) {
          result = langIso3 + "DNK";
        } else if(country.equals("NL")) {
          result = langIso3 + "NLD";
        } else if(country.equals("UA")) {
          result = langIso3 + "UKR";
        } else if(country.equals("GR")) {
          result = langIso3 + "GRC";
        } else if(country.equals("RU")) {
          result = langIso3 + "RUS";
        } else if(!country.equals("CT") && !country.equals("GD")) {
          if(!country.equals("HK")) {
            return null;
          }

          result = langIso3 + "CHN";
        } else {
          result = langIso3 + "CHS";
        }

        return result;
      } else {
        return null;
      }
    }
  }
}
