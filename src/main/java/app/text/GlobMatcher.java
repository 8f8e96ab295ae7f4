/*
 * Decides whether a whole text matches a glob pattern. The public matches method rejects null
 * arguments and handles an empty pattern itself. It returns true when the pattern equals a fixed
 * one-character string, and otherwise calls matchesRegex, which turns the pattern into a regular
 * expression through three string replacements in a fixed order, wraps it in a fixed prefix and
 * suffix, and runs a full-string java.util.regex match. Every literal the class needs, including
 * its exception messages, is rebuilt on each call by the decodeString methods, which XOR packed
 * long constants with a key in unpackBytes and trim the bytes to a fixed length. globMatchAt is a
 * separate recursive matcher that walks the pattern one character at a time, taking '?' as any one
 * character and '*' as a run of characters. The static field state is read by guards throughout;
 * at its default of 0 each guard lets the normal path run, and nothing in the class assigns it.
 */
package app.text;

import java.util.Arrays;
import java.util.regex.Pattern;

import lombok.NonNull;

/**
 * Every member is static and the only shared data is the state field, so no instance is needed and
 * the methods keep nothing between calls.
 */
@Deprecated
public class GlobMatcher {
   // Read by the control-flow guards throughout this class.
   public static int state;

   /**
    * Rebuilds a six-character string: the packed constant is XORed with the key in unpackBytes,
    * the eight resulting bytes are cut to six, and those six become a String in the platform
    * default charset. The work is redone on each call, with no caching; matchesRegex uses the
    * result as the replacement for its third target.
    */
   private static String decodeString6() {
      long[] packed = new long[1];
      int value;
      // With state at 0 this loop runs once; a nonzero state repeats the store of the same
      // constant until it reads 0.
      do {
         packed[0] = -4007865351178299688L;
         try {
            value = state;
         } catch (InternalError e) {
            // If reading state raises an InternalError, the trace is printed and null is returned
            // instead of a string.
            e.printStackTrace();
            return null;
         }
      } while (value != 0);
      // The key is XORed against the whole long before it is split, so the constant and key only
      // work as a pair; changing one alone changes every byte produced.
      byte[] bytes = unpackBytes(packed, -4007813416067165308L);
      int plusOne;
      // This loop repeats only while state is -1. Copying to six bytes again yields the same six
      // bytes, so a repeat does not change the result.
      do {
         bytes = Arrays.copyOf(bytes, 6);
         try {
            plusOne = state + 1;
         } catch (VirtualMachineError e) {
            e.printStackTrace();
            return null;
         }
      } while (plusOne == 0);
      return new String(bytes, 0, 6);
   }

   /**
    * Returns whether pattern from patternIndex on matches text from textIndex through to the end
    * of text. Literal characters must be equal, '?' consumes any one character, and '*' tries each
    * later text position through a recursive call. Example: "a?c" against "abc": 'a' equals 'a',
    * '?' takes 'b', 'c' equals 'c', both indexes reach 3, and the final check returns true.
    */
   private static boolean globMatchAt(@NonNull String pattern, @NonNull String text, int patternIndex, int textIndex) {
      // The pattern is checked before text, the same order and messages as in matches.
      if (pattern == null) {
         throw new NullPointerException(decodeString39());
      }
      if (text == null) {
         throw new NullPointerException(decodeString4());
      }
      // Each pass consumes one pattern character; once the pattern runs out, control falls to the
      // final check below.
      outer:
      while (patternIndex < pattern.length()) {
         char current = pattern.charAt(patternIndex);
         literal:
         while (true) {
            if (current == '*') {
               patternIndex++;
               break;
            }
            // A literal or '?' needs one more text character, so exhausted text fails here; for
            // example "ab" against "a" fails at text index 1.
            if (textIndex >= text.length()) {
               return false;
            }
            if (current != '?' && current != text.charAt(textIndex)) {
               return false;
            }
            // Both indexes advance together, and the guard below restarts the outer loop at the
            // next pattern character.
            textIndex++;
            advance:
            while (true) {
               patternIndex++;
               while (true) {
                  try {
                     // state + 1 is non-zero for every int except -1 (MAX_VALUE wraps to
                     // MIN_VALUE), so only -1 leaves the normal path; those branches return a bit
                     // derived from state rather than a match result.
                     if (state + 1 != 0) {
                        continue outer;
                     }
                  } catch (VirtualMachineError e) {
                     e.printStackTrace();
                     return state != 0;
                  }
                  try {
                     return (state + 1 & 1) != 0;
                  } catch (InternalError e) {
                     e.getCause().printStackTrace();
                     int plusOne;
                     try {
                        plusOne = state + 1;
                     } catch (VirtualMachineError inner) {
                        inner.printStackTrace();
                        return (state + 1 & 1) != 0;
                     }
                     if (plusOne == 0) {
                        continue;
                     }
                     int value;
                     try {
                        value = state;
                     } catch (InternalError inner) {
                        inner.printStackTrace();
                        return (state + 1 & 1) != 0;
                     }
                     if (value != 0) {
                        break;
                     }
                     int plusOneAgain;
                     try {
                        plusOneAgain = state + 1;
                     } catch (VirtualMachineError inner) {
                        inner.printStackTrace();
                        return (state + 1 & 1) != 0;
                     }
                     if (plusOneAgain == 0) {
                        break advance;
                     }
                     int valueAgain;
                     try {
                        valueAgain = state;
                     } catch (InternalError inner) {
                        inner.printStackTrace();
                        return (state + 1 & 1) != 0;
                     }
                     if (valueAgain == 0) {
                        int plusOneLast;
                        try {
                           plusOneLast = state + 1;
                        } catch (VirtualMachineError inner) {
                           inner.printStackTrace();
                           return (state + 1 & 1) != 0;
                        }
                        if (plusOneLast != 0) {
                           return state != 0;
                        }
                        continue literal;
                     }
                  }
                  return state != 0;
               }
            }
            break;
         }
         // '*' matches any run of characters: try every remaining start position.
         int textStart = textIndex;
         // Start positions run from textIndex up to text.length() - 1, and each recursive call
         // resumes the pattern just after the '*'. Example: "*c" against "abc" tries 'c' at index
         // 0, then 1, then succeeds at 2 with both indexes at their ends.
         while (textStart < text.length()) {
            if (globMatchAt(pattern, text, patternIndex, textStart)) {
               return true;
            }
            // The scan continues to the next start position whenever state is not -1.
            textStart++;
            int plusOne;
            try {
               plusOne = state + 1;
            } catch (VirtualMachineError e) {
               e.printStackTrace();
               return (state + 1 & 1) != 0;
            }
            try {
               if (plusOne != 0) {
                  continue;
               }
               return state != 0;
            } catch (InternalError e) {
               e.getCause().printStackTrace();
               return state != 0;
            }
         }
         // When no start position succeeds, the '*' branch returns false; the outer loop is never
         // resumed after a '*', because the recursive calls handle the rest of the pattern.
         return false;
      }
      boolean matched;
      // The pattern is used up here. The text must be used up too, unless the pattern's last
      // character is '*'. A recursive call resuming just past a trailing '*' arrives with
      // patternIndex equal to pattern.length() and accepts whatever text is left; for example "a*"
      // against "abc" recurses with patternIndex 2 and textIndex 1 and is accepted here.
      if (textIndex >= text.length() || pattern.charAt(pattern.length() - 1) == '*') {
         int plusOne;
         try {
            matched = true;
            plusOne = state + 1;
         } catch (VirtualMachineError e) {
            e.printStackTrace();
            return state != 0;
         }
         try {
            if (plusOne != 0) {
               return matched;
            }
            return state != 0;
         } catch (InternalError e) {
            e.getCause().printStackTrace();
            return state != 0;
         }
      }
      // Text remains and the pattern does not end in '*', so there is no match.
      matched = false;
      return matched;
   }

   /**
    * Rebuilds a one-character string from one packed long; only the lowest byte of the XOR result
    * is kept. matchesRegex uses it as its second replacement target.
    */
   private static String decodeString1A() {
      long[] packed = new long[1];
      int plusOne;
      do {
         packed[0] = -2868731847990225355L;
         try {
            plusOne = state + 1;
         } catch (VirtualMachineError e) {
            e.printStackTrace();
            return null;
         }
      } while (plusOne == 0);
      byte[] bytes = unpackBytes(packed, -2868731847990225398L);
      int plusOneAgain;
      do {
         bytes = Arrays.copyOf(bytes, 1);
         try {
            plusOneAgain = state + 1;
         } catch (VirtualMachineError e) {
            e.printStackTrace();
            return null;
         }
      } while (plusOneAgain == 0);
      return new String(bytes, 0, 1);
   }

   // Turns the glob pattern into a regular expression and matches the whole text against it.
   private static boolean matchesRegex(@NonNull String pattern, @NonNull String text) {
      // Only pattern is checked here; text is checked at the top of the loop through regex, which
      // starts out as text, so a null text throws with the same message as in matches.
      if (pattern == null) {
         throw new NullPointerException(decodeString39());
      }
      String regex = text;
      validate:
      while (true) {
         if (regex == null) {
            throw new NullPointerException(decodeString4());
         }
         // The builder starts with a fixed prefix. The suffix appended later is the same string
         // that decodeString2A supplies as the first replacement target.
         StringBuilder builder = new StringBuilder().append(decodeString2B());
         String converted = pattern;
         String target = decodeString2A();
         replaceFirst:
         while (true) {
            String replacement = decodeString7();
            replaceSecond:
            while (true) {
               // The replacements act one after another on the running result, so text inserted by
               // an earlier replacement is itself subject to the later ones; reordering them
               // changes the regex produced.
               converted = converted.replace(target, replacement);
               target = decodeString1A();
               while (true) {
                  replacement = decodeString5();
                  while (true) {
                     converted = converted.replace(target, replacement);
                     // The third target is the same one-character string that matches compares the
                     // whole pattern against before it calls this method.
                     target = decodeString1B();
                     int plusOne;
                     try {
                        plusOne = state + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return (state + 1 & 1) != 0;
                     }
                     if (plusOne == 0) {
                        break;
                     }
                     int value;
                     try {
                        value = state;
                     } catch (InternalError e) {
                        e.printStackTrace();
                        return (state + 1 & 1) != 0;
                     }
                     // At state 0 the flow goes on to the third replacement; a nonzero state jumps
                     // back to the replaceFirst loop instead.
                     if (value != 0) {
                        continue replaceFirst;
                     }
                     replacement = decodeString6();
                     int plusOneAgain;
                     try {
                        plusOneAgain = state + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return (state + 1 & 1) != 0;
                     }
                     if (plusOneAgain != 0) {
                        int plusOneThird;
                        try {
                           plusOneThird = state + 1;
                        } catch (VirtualMachineError e) {
                           e.printStackTrace();
                           return state != 0;
                        }
                        if (plusOneThird != 0) {
                           // Pattern characters outside the three targets pass into the regex
                           // unchanged, so any with a meaning in regular expressions keep that
                           // meaning, and a result that is not a valid regex makes Pattern.compile
                           // throw PatternSyntaxException.
                           regex = builder.append(converted.replace(target, replacement)).append(decodeString2A()).toString();
                           int plusOneLast;
                           try {
                              plusOneLast = state + 1;
                           } catch (VirtualMachineError e) {
                              e.printStackTrace();
                              return (state + 1 & 1) != 0;
                           }
                           if (plusOneLast != 0) {
                              // The regex is compiled anew on every call, and matches() requires
                              // the whole text to match, not just part of it.
                              return Pattern.compile(regex).matcher(text).matches();
                           }
                           continue validate;
                        }
                        continue replaceSecond;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Public entry point: returns whether the whole text matches the glob pattern. Both arguments
    * must be non-null, or a NullPointerException with a decoded message is thrown; pattern is
    * checked first, so when both are null the pattern message is the one raised.
    */
   public static boolean matches(@NonNull String pattern, @NonNull String text) {
      if (pattern == null) {
         throw new NullPointerException(decodeString39());
      }
      if (text == null) {
         throw new NullPointerException(decodeString4());
      }
      // An empty pattern matches only empty text: "" against "" returns true, "" against "x"
      // returns false, and no regex is built.
      if (pattern.length() == 0) {
         int length = text.length();
         boolean matched;
         emptyCheck:
         while (length == 0) {
            int value;
            int increment;
            Throwable failure;
            try {
               matched = true;
               value = state;
               increment = 1;
            } catch (VirtualMachineError e) {
               failure = e;
               failure.printStackTrace();
               length = state;
               return (length + 1 & 1) != 0;
            }
            while (true) {
               try {
                  if (value + increment != 0) {
                     return matched;
                  }
               } catch (VirtualMachineError e) {
                  failure = e;
                  break;
               }
               try {
                  value = state;
                  increment = 1;
                  if (state != 0) {
                     continue;
                  }
               } catch (InternalError e) {
                  e.getCause().printStackTrace();
                  length = state;
                  int plusOne;
                  do {
                     try {
                        length++;
                        plusOne = state + 1;
                     } catch (VirtualMachineError inner) {
                        inner.printStackTrace();
                        return (state + 1 & 1) != 0;
                     }
                  } while (plusOne == 0);
                  int current;
                  try {
                     current = state;
                  } catch (InternalError inner) {
                     inner.printStackTrace();
                     return (state + 1 & 1) != 0;
                  }
                  if (current == 0) {
                     int currentAgain;
                     try {
                        currentAgain = state;
                     } catch (InternalError inner) {
                        inner.printStackTrace();
                        return (state + 1 & 1) != 0;
                     }
                     if (currentAgain == 0) {
                        return (length & 1) != 0;
                     }
                     continue emptyCheck;
                  }
                  return (length + 1 & 1) != 0;
               }
               return (value + increment & 1) != 0;
            }
            failure.printStackTrace();
            length = state;
            return (length + 1 & 1) != 0;
         }
         matched = false;
         return matched;
      }
      // The first pass compares the pattern with a fixed one-character string and returns true on
      // equality, whatever the text is, including empty text.
      String left = pattern;
      String right = decodeString1B();
      int current;
      do {
         if (left.equals(right)) {
            return true;
         }
         // At state 0 the loop ends after one pass; with any other value, later passes compare
         // pattern with text directly, so an identical pair returns true.
         try {
            left = pattern;
            right = text;
            current = state;
         } catch (InternalError e) {
            e.printStackTrace();
            return (state + 1 & 1) != 0;
         }
      } while (current != 0);
      // Every other non-empty pattern goes through the regex conversion; at this point left and
      // right are pattern and text.
      return matchesRegex(left, right);
   }

   // XORs each long with the key and splits it into eight bytes, lowest byte first.
   private static byte[] unpackBytes(long[] packed, long key) {
      // The output holds eight bytes per long, so callers trim it to the length they need; an
      // empty input gives an empty array. Example: packed {0x0102L} with key 0 gives 0x02, 0x01
      // and then six zero bytes.
      byte[] bytes = new byte[packed.length * 8];
      int index = 0;
      while (index < packed.length) {
         int offset = 0;
         perByte:
         while (true) {
            if (offset >= 8) {
               index++;
               break;
            }
            // Byte offset k takes bits 8k to 8k+7 of the XORed long. The & 255 mask drops the sign
            // bits that >> shifts in, so negative constants work, and the cast keeps the same bit
            // pattern for values above 127.
            bytes[index * 8 + offset] = (byte) ((int) ((packed[index] ^ key) >> offset * 8 & 255L));
            advance:
            while (true) {
               // The offset runs from 0 to 7, then the check above moves on to the next long; when
               // state is -1 the guard below returns null, so callers get null rather than a
               // partial array.
               offset++;
               while (true) {
                  int plusOne;
                  try {
                     plusOne = state + 1;
                  } catch (VirtualMachineError e) {
                     e.printStackTrace();
                     return null;
                  }
                  try {
                     if (plusOne != 0) {
                        continue perByte;
                     }
                     return null;
                  } catch (InternalError e) {
                     e.getCause().printStackTrace();
                     int plusOneAgain;
                     try {
                        plusOneAgain = state + 1;
                     } catch (VirtualMachineError inner) {
                        inner.printStackTrace();
                        return null;
                     }
                     if (plusOneAgain != 0) {
                        int value;
                        try {
                           value = state;
                        } catch (InternalError inner) {
                           inner.printStackTrace();
                           return null;
                        }
                        if (value == 0) {
                           int plusOneThird;
                           try {
                              plusOneThird = state + 1;
                           } catch (VirtualMachineError inner) {
                              inner.printStackTrace();
                              return null;
                           }
                           if (plusOneThird != 0) {
                              int plusOneLast;
                              try {
                                 plusOneLast = state + 1;
                              } catch (VirtualMachineError inner) {
                                 inner.printStackTrace();
                                 return null;
                              }
                              if (plusOneLast != 0) {
                                 int valueAgain;
                                 try {
                                    valueAgain = state;
                                 } catch (InternalError inner) {
                                    inner.printStackTrace();
                                    return null;
                                 }
                                 if (valueAgain == 0) {
                                    return null;
                                 }
                                 return null;
                              }
                              break;
                           }
                           continue;
                        }
                        break advance;
                     }
                     return null;
                  }
               }
            }
            break;
         }
         // The same guard sits between longs: at state -1 no array is returned.
         int plusOne;
         try {
            plusOne = state + 1;
         } catch (VirtualMachineError e) {
            e.printStackTrace();
            return null;
         }
         try {
            if (plusOne != 0) {
               continue;
            }
            return null;
         } catch (InternalError e) {
            e.getCause().printStackTrace();
            return null;
         }
      }
      return bytes;
   }

   /**
    * Rebuilds a seven-character string from one long; matchesRegex uses it as the replacement for
    * its first target. It follows the same steps as the other single-long decoders: XOR with the
    * key, split into eight bytes, keep the first seven.
    */
   private static String decodeString7() {
      long[] packed = new long[1];
      int value;
      do {
         packed[0] = 4822630961572498024L;
         try {
            value = state;
         } catch (InternalError e) {
            e.printStackTrace();
            return null;
         }
      } while (value != 0);
      byte[] bytes = unpackBytes(packed, 4808772428644224820L);
      int plusOne;
      do {
         bytes = Arrays.copyOf(bytes, 7);
         try {
            plusOne = state + 1;
         } catch (VirtualMachineError e) {
            e.printStackTrace();
            return null;
         }
      } while (plusOne == 0);
      return new String(bytes, 0, 7);
   }

   /**
    * Rebuilds a two-character string that matchesRegex uses both as its first replacement target
    * and as the suffix after the converted pattern, so changing it changes both.
    */
   private static String decodeString2A() {
      long[] packed = new long[1];
      int value;
      do {
         packed[0] = 1105085055204227190L;
         try {
            value = state;
         } catch (InternalError e) {
            e.printStackTrace();
            return null;
         }
      } while (value != 0);
      byte[] bytes = unpackBytes(packed, 1105085055204212010L);
      int plusOne;
      do {
         bytes = Arrays.copyOf(bytes, 2);
         try {
            plusOne = state + 1;
         } catch (VirtualMachineError e) {
            e.printStackTrace();
            return null;
         }
      } while (plusOne == 0);
      return new String(bytes, 0, 2);
   }

   /**
    * Rebuilds a five-character string, the replacement for the second target in matchesRegex.
    * Unlike the other decoders, its trimming loop repeats while state is non-zero rather than
    * while it equals -1.
    */
   private static String decodeString5() {
      long[] packed = new long[1];
      int value;
      do {
         packed[0] = -6420944428168754448L;
         try {
            value = state;
         } catch (InternalError e) {
            e.printStackTrace();
            return null;
         }
      } while (value != 0);
      byte[] bytes = unpackBytes(packed, -6420944089875476564L);
      int valueAgain;
      do {
         bytes = Arrays.copyOf(bytes, 5);
         try {
            valueAgain = state;
         } catch (InternalError e) {
            e.printStackTrace();
            return null;
         }
      } while (valueAgain != 0);
      return new String(bytes, 0, 5);
   }

   /**
    * Rebuilds the message thrown when text is null. Four longs fill all 32 bytes, and no trimming
    * is done, so all 32 bytes go into the string.
    */
   private static String decodeString4() {
      long[] packed = new long[4];
      fill0:
      while (true) {
         packed[0] = 1733442063861458245L;
         fill1:
         while (true) {
            packed[1] = 5116491671569424477L;
            fill2:
            while (true) {
               long[] target = packed;
               while (true) {
                  // The four slots are filled in order. At state 0 the checks below fall through
                  // to decoding once slot 3 is set; other values jump back to refill an earlier
                  // slot.
                  target[2] = 2169155431953068120L;
                  while (true) {
                     int value;
                     try {
                        target = packed;
                        value = state;
                     } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                     }
                     if (value != 0) {
                        break;
                     }
                     target[3] = 433317606128413718L;
                     int plusOne;
                     try {
                        plusOne = state + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }
                     if (plusOne == 0) {
                        continue fill2;
                     }
                     int plusOneAgain;
                     try {
                        plusOneAgain = state + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }
                     if (plusOneAgain != 0) {
                        int valueAgain;
                        try {
                           valueAgain = state;
                        } catch (InternalError e) {
                           e.printStackTrace();
                           return null;
                        }
                        if (valueAgain == 0) {
                           int valueLast;
                           try {
                              valueLast = state;
                           } catch (InternalError e) {
                              e.printStackTrace();
                              return null;
                           }
                           if (valueLast == 0) {
                              // A single key is applied to all four longs, so each of the 32 bytes
                              // depends on its own packed long and on that key.
                              byte[] bytes = unpackBytes(packed, 7669350335479514422L);
                              return new String(bytes);
                           }
                           continue fill0;
                        }
                        continue fill1;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Rebuilds the message thrown when pattern is null. Five longs give 40 bytes, of which the
    * first 39 are kept, so the top byte of the last long is dropped.
    */
   private static String decodeString39() {
      long[] packed = new long[5];
      fill0:
      while (true) {
         packed[0] = -1468819415269086244L;
         fill1:
         while (true) {
            packed[1] = -1973222563803862133L;
            fill2:
            while (true) {
               packed[2] = -2178973067576056114L;
               while (true) {
                  packed[3] = -5792859992294920482L;
                  while (true) {
                     // At state 0 every check below falls through, and the string is built once
                     // all five slots hold their constants; any other value jumps back to refill
                     // an earlier slot first.
                     packed[4] = -8105430875472367166L;
                     int value;
                     try {
                        value = state;
                     } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                     }
                     if (value != 0) {
                        continue fill1;
                     }
                     int plusOne;
                     try {
                        plusOne = state + 1;
                     } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                     }
                     if (plusOne == 0) {
                        continue fill0;
                     }
                     int valueAgain;
                     try {
                        valueAgain = state;
                     } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                     }
                     if (valueAgain != 0) {
                        continue fill2;
                     }
                     int valueLast;
                     try {
                        valueLast = state;
                     } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                     }
                     if (valueLast == 0) {
                        int plusOneAgain;
                        try {
                           plusOneAgain = state + 1;
                        } catch (VirtualMachineError e) {
                           e.printStackTrace();
                           return null;
                        }
                        if (plusOneAgain != 0) {
                           byte[] bytes = Arrays.copyOf(unpackBytes(packed, -8075000426155736405L), 39);
                           return new String(bytes, 0, 39);
                        }
                        break;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Rebuilds a one-character string; matches compares the whole pattern against it first, and
    * matchesRegex uses it as its third replacement target.
    */
   private static String decodeString1B() {
      long[] packed = new long[1];
      int value;
      do {
         packed[0] = -9171063208964949175L;
         try {
            value = state;
         } catch (InternalError e) {
            e.printStackTrace();
            return null;
         }
      } while (value != 0);
      byte[] bytes = unpackBytes(packed, -9171063208964949149L);
      int plusOne;
      do {
         bytes = Arrays.copyOf(bytes, 1);
         try {
            plusOne = state + 1;
         } catch (VirtualMachineError e) {
            e.printStackTrace();
            return null;
         }
      } while (plusOne == 0);
      return new String(bytes, 0, 1);
   }

   /**
    * Rebuilds the two-character prefix that matchesRegex places before the converted pattern.
    */
   private static String decodeString2B() {
      long[] packed = new long[1];
      int value;
      do {
         packed[0] = -1291491626817918356L;
         try {
            value = state;
         } catch (InternalError e) {
            e.printStackTrace();
            return null;
         }
      } while (value != 0);
      byte[] bytes = unpackBytes(packed, -1291491626817930448L);
      int plusOne;
      do {
         bytes = Arrays.copyOf(bytes, 2);
         try {
            plusOne = state + 1;
         } catch (VirtualMachineError e) {
            e.printStackTrace();
            return null;
         }
      } while (plusOne == 0);
      return new String(bytes, 0, 2);
   }
}
