/*
 * Turns Parcel data back into objects for one of several parcelable types, chosen by the integer
 * kind fixed at construction, and allocates typed arrays for that same kind. Most kinds read the
 * SafeParcel layout: validate the object header to learn where the object ends, loop over field
 * headers and dispatch on the field id, skip ids the branch does not know, check the end was
 * reached exactly, then call the constructor. A few kinds read plain Parcel values in a fixed
 * order instead. The companion writer produces the layout that kind 15 reads back, so the two must
 * stay in step.
 */
package lorrirex

import bytes.ByteSequence
import android.content.ComponentName
import android.content.pm.ShortcutInfo
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.PersistableBundle
import coil.memory.MemoryCache.Key
import com.facebook.ads.internal.util.parcelable.WrappedParcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensions
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensionsCredPropsOutputs
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria
import com.google.android.gms.fido.fido2.api.common.COSEAlgorithmIdentifier
import com.google.android.gms.fido.fido2.api.common.ErrorCode
import com.google.android.gms.fido.fido2.api.common.FidoAppIdExtension
import com.google.android.gms.fido.fido2.api.common.GoogleThirdPartyPaymentExtension
import com.google.android.gms.fido.fido2.api.common.UserVerificationMethodExtension
import com.google.android.gms.fido.fido2.api.common.zzab
import com.google.android.gms.fido.fido2.api.common.zzad
import com.google.android.gms.fido.fido2.api.common.zzag
import com.google.android.gms.fido.fido2.api.common.zzai
import com.google.android.gms.fido.fido2.api.common.zzak
import com.google.android.gms.fido.fido2.api.common.zzaw
import com.google.android.gms.fido.fido2.api.common.zzf
import com.google.android.gms.fido.fido2.api.common.zzh
import com.google.android.gms.fido.fido2.api.common.zzq
import com.google.android.gms.fido.fido2.api.common.zzs
import com.google.android.gms.fido.fido2.api.common.zzu
import com.google.android.gms.fido.fido2.api.common.zzz
import com.google.android.gms.games.internal.player.MostRecentGameInfoEntity
import com.google.android.gms.games.internal.player.zze
import com.google.android.gms.games.internal.v2.appshortcuts.zzg
import com.google.android.gms.games.internal.v2.appshortcuts.zzi
import com.google.android.gms.games.internal.v2.appshortcuts.zzr
import com.google.android.gms.games.multiplayer.realtime.zzb
import com.google.android.gms.games.playergameevent.PlayerGameEvent
import com.google.android.gms.games.video.VideoCapabilities

// One creator shared by several parcelable types; [kind] selects the type.
class TypedParcelCreator(@JvmField val kind: Int) : Parcelable.Creator<Any> {

  companion object {
    /**
     * Writes MostRecentGameInfoEntity in the SafeParcel layout that kind 15 of createFromParcel
     * reads: two strings under ids 1 and 2, a long under id 3, and three parcelables under ids 4
     * to 6. The flags are passed unchanged to each nested parcelable write. Every nullable field
     * is written with writeNull false, so a null value is left out of the parcel, and the reader
     * then keeps its own null default for that id.
     */
    @JvmStatic
    fun writeMostRecentGameInfo(
      obj: MostRecentGameInfoEntity, parcel: Parcel, flags: Int
    ) {
      // beginObjectHeader writes a placeholder header and returns its position; it must be paired
      // with finishObjectHeader below, or readers cannot find where this object ends.
      val pos = SafeParcelWriter.beginObjectHeader(parcel)
      // Ids 1 and 2 are read back with createString; if either string is null it is left out and
      // the reader sees no field, not an empty string.
      SafeParcelWriter.writeString(
        parcel,
        1,
        obj.b,
        false
      )
      SafeParcelWriter.writeString(
        parcel,
        2,
        obj.c,
        false
      )
      // The long is a primitive, so it is always written and needs no null flag; the reader uses 0
      // when id 3 is absent.
      SafeParcelWriter.writeLong(
        parcel,
        3,
        obj.d
      )
      // Kind 15 reads ids 4, 5 and 6 with Uri.CREATOR, so whatever is written under these ids must
      // be readable as a Uri.
      SafeParcelWriter.writeParcelable(
        parcel,
        4,
        obj.e,
        flags,
        false
      )
      SafeParcelWriter.writeParcelable(
        parcel,
        5,
        obj.f,
        flags,
        false
      )
      SafeParcelWriter.writeParcelable(
        parcel,
        6,
        obj.g,
        flags,
        false
      )
      // Goes back to the placeholder at pos and fills in the real length, counted from the header
      // to the current data position; validateObjectHeader on the reading side relies on this
      // length to compute the end.
      SafeParcelWriter.finishObjectHeader(parcel, pos)
    }
  }

  /**
   * Each branch creates an array whose runtime element type is the specific class, which Parcel
   * needs for typed arrays; the cast only widens the static type to Array<Any?>, so the warning is
   * suppressed. For example, kind 4 with size 3 returns an AuthenticatorAssertionResponse array
   * holding three nulls.
   */
  @Suppress("UNCHECKED_CAST")
  override fun newArray(size: Int): Array<Any?> {
    // The kind-to-type mapping here must match the branches of createFromParcel. Any kind not
    // listed, including negative values, falls to VideoCapabilities in both methods.
    return when (kind) {
      0 -> arrayOfNulls<AuthenticationExtensions>(size)
      1 -> arrayOfNulls<AuthenticationExtensionsCredPropsOutputs>(size)
      2 -> arrayOfNulls<zzf>(size)
      3 -> arrayOfNulls<zzh>(size)
      4 -> arrayOfNulls<AuthenticatorAssertionResponse>(size)
      5 -> arrayOfNulls<AuthenticatorAttestationResponse>(size)
      6 -> arrayOfNulls<AuthenticatorErrorResponse>(size)
      7 -> arrayOfNulls<AuthenticatorSelectionCriteria>(size)
      8 -> arrayOfNulls<COSEAlgorithmIdentifier>(size)
      9 -> arrayOfNulls<zzq>(size)
      10 -> arrayOfNulls<zzs>(size)
      11 -> arrayOfNulls<zzu>(size)
      12 -> arrayOfNulls<ErrorCode>(size)
      13 -> arrayOfNulls<FidoAppIdExtension>(size)
      14 -> arrayOfNulls<Key>(size)
      15 -> arrayOfNulls<MostRecentGameInfoEntity>(size)
      16 -> arrayOfNulls<zze>(size)
      17 -> arrayOfNulls<com.google.android.gms.games.internal.player.zzh>(size)
      18 -> arrayOfNulls<zzg>(size)
      19 -> arrayOfNulls<zzi>(size)
      20 -> arrayOfNulls<zzr>(size)
      21 -> arrayOfNulls<zzb>(size)
      22 -> arrayOfNulls<WrappedParcelable>(size)
      23 -> arrayOfNulls<PlayerGameEvent>(size)
      else -> arrayOfNulls<VideoCapabilities>(size)
    } as Array<Any?>
  }

  /**
   * Each branch must consume exactly the bytes its type occupies, because the caller may go on
   * reading later values from the same parcel.
   */
  override fun createFromParcel(parcel: Parcel): Any {
    return when (kind) {
      // Kind 0 handles field ids 2 to 13, each a nested parcelable read with its own CREATOR. Id 1
      // is not handled, so it is skipped like any unknown id. Ids that never appear keep their
      // null default, and the constructor gets the twelve values in field-id order.
      0 -> {
        // Reads this object's header and returns the end position, which is its start plus its
        // declared size. Every field loop below stops there.
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var fidoAppIdExtension: FidoAppIdExtension? = null
        var field3Extension: zzs? = null
        var userVerificationMethodExtension: UserVerificationMethodExtension? = null
        var field5Extension: zzz? = null
        var field6Extension: zzab? = null
        var field7Extension: zzad? = null
        var field8Extension: zzu? = null
        var field9Extension: zzag? = null
        var googleThirdPartyPaymentExtension: GoogleThirdPartyPaymentExtension? = null
        var field11Extension: zzak? = null
        var field12Extension: zzaw? = null
        var field13Extension: zzai? = null
        // If the same id appears twice, the later value overwrites the earlier one, because each
        // case is a plain assignment.
        while (parcel.dataPosition() < parcelSize) {
          // The header holds both the field id and the field size; skipUnknownField uses that size
          // to jump over ids it does not know without reading them.
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            2 -> fidoAppIdExtension = SafeParcelReader.createParcelable(
              parcel, header, FidoAppIdExtension.CREATOR
            )
            3 -> field3Extension = SafeParcelReader.createParcelable(
              parcel, header, zzs.CREATOR
            )
            4 -> userVerificationMethodExtension = SafeParcelReader.createParcelable(
              parcel, header, UserVerificationMethodExtension.CREATOR
            )
            5 -> field5Extension = SafeParcelReader.createParcelable(
              parcel, header, zzz.CREATOR
            )
            6 -> field6Extension = SafeParcelReader.createParcelable(
              parcel, header, zzab.CREATOR
            )
            7 -> field7Extension = SafeParcelReader.createParcelable(
              parcel, header, zzad.CREATOR
            )
            8 -> field8Extension = SafeParcelReader.createParcelable(
              parcel, header, zzu.CREATOR
            )
            9 -> field9Extension = SafeParcelReader.createParcelable(
              parcel, header, zzag.CREATOR
            )
            10 -> googleThirdPartyPaymentExtension = SafeParcelReader.createParcelable(
              parcel, header, GoogleThirdPartyPaymentExtension.CREATOR
            )
            11 -> field11Extension = SafeParcelReader.createParcelable(
              parcel, header, zzak.CREATOR
            )
            12 -> field12Extension = SafeParcelReader.createParcelable(
              parcel, header, zzaw.CREATOR
            )
            13 -> field13Extension = SafeParcelReader.createParcelable(
              parcel, header, zzai.CREATOR
            )
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        // Throws if the data position is not exactly at the computed end, which catches fields
        // that ran past the declared size.
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        return AuthenticationExtensions(
          fidoAppIdExtension,
          field3Extension,
          userVerificationMethodExtension,
          field5Extension,
          field6Extension,
          field7Extension,
          field8Extension,
          field9Extension,
          googleThirdPartyPaymentExtension,
          field11Extension,
          field12Extension,
          field13Extension
        )
      }

      // Kind 1 has a single boolean under id 1. If the field is absent, the result is built with
      // false.
      1 -> {
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var credPropsExtensionOutput = false
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            1 -> credPropsExtensionOutput = SafeParcelReader.readBoolean(parcel, header)
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        return AuthenticationExtensionsCredPropsOutputs(credPropsExtensionOutput)
      }

      // Kind 2 reads two optional byte arrays under ids 1 and 2. Each non-null array is wrapped in
      // a ByteSequence with its full length, and a missing or null field stays null.
      2 -> {
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var field1Bytes: ByteSequence? = null
        var field2Bytes: ByteSequence? = null
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            1 -> {
              field1Bytes = run {
                val rawByteArray = SafeParcelReader.createByteArray(parcel, header)
                // Passing rawByteArray.size as the length covers the whole array; for example, a
                // 32-byte field becomes a sequence of length 32.
                if (rawByteArray == null) null else ByteSequence.of(
                  rawByteArray.size, rawByteArray
                )
              }
            }
            2 -> {
              field2Bytes = run {
                val rawByteArray = SafeParcelReader.createByteArray(parcel, header)
                if (rawByteArray == null) null else ByteSequence.of(
                  rawByteArray.size, rawByteArray
                )
              }
            }
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        return zzf(field1Bytes, field2Bytes)
      }

      // Kind 3 reads a boolean under id 1 and a byte field under id 2. The constructor takes the
      // boolean first, which also matches field-id order.
      3 -> {
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var now: ByteSequence? = null
        var value = false
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            1 -> value = SafeParcelReader.readBoolean(parcel, header)
            2 -> now = run {
              val rawByteArray = SafeParcelReader.createByteArray(parcel, header)
              if (rawByteArray == null) null else ByteSequence.of(rawByteArray.size, rawByteArray)
            }
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        return zzh(value, now)
      }

      // Kind 4 reads five byte arrays under ids 2 to 6 and passes them in that order. Id 1 is not
      // handled, and any of the five that is absent stays null.
      4 -> {
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var clientDataJson: ByteArray? = null
        var authenticatorData: ByteArray? = null
        var signature: ByteArray? = null
        var userHandle: ByteArray? = null
        var credPropsExtensionOutput: ByteArray? = null
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            2 -> clientDataJson = SafeParcelReader.createByteArray(parcel, header)
            3 -> authenticatorData = SafeParcelReader.createByteArray(parcel, header)
            4 -> signature = SafeParcelReader.createByteArray(parcel, header)
            5 -> userHandle = SafeParcelReader.createByteArray(parcel, header)
            6 -> credPropsExtensionOutput = SafeParcelReader.createByteArray(parcel, header)
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        return AuthenticatorAssertionResponse(
          clientDataJson, authenticatorData, signature, userHandle, credPropsExtensionOutput
        )
      }

      // Kind 5 reads three byte arrays under ids 2 to 4 and a string array under id 5, and passes
      // them to the constructor in id order.
      5 -> {
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var clientDataJson: ByteArray? = null
        var attestationObject: ByteArray? = null
        var credPropsExtensionOutput: ByteArray? = null
        var transportIDs: Array<String>? = null
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            2 -> clientDataJson = SafeParcelReader.createByteArray(parcel, header)
            3 -> attestationObject = SafeParcelReader.createByteArray(parcel, header)
            4 -> credPropsExtensionOutput = SafeParcelReader.createByteArray(parcel, header)
            5 -> transportIDs = SafeParcelReader.createStringArray(parcel, header)
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        return AuthenticatorAttestationResponse(
          clientDataJson, attestationObject, credPropsExtensionOutput, transportIDs
        )
      }

      // Kind 6 reads two ints, under ids 2 and 4, with a string under id 3 between them. An absent
      // int defaults to 0, so an omitted field cannot be told apart from an explicit 0.
      6 -> {
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var errorCode = 0
        var errorMessage: String? = null
        var requestId = 0
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            2 -> errorCode = SafeParcelReader.readInt(parcel, header)
            3 -> errorMessage = SafeParcelReader.createString(parcel, header)
            4 -> requestId = SafeParcelReader.readInt(parcel, header)
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        return AuthenticatorErrorResponse(errorCode, errorMessage, requestId)
      }

      // Kind 7 reads strings under ids 2, 4 and 5 and a nullable Boolean under id 3. The
      // constructor takes the three strings first and the Boolean last, so its argument order
      // differs from field-id order.
      7 -> {
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var credPropsExtensionOutput: String? = null
        var authenticatorAttachment: Boolean? = null
        var field4String: String? = null
        var userVerificationRequirementString: String? = null
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            2 -> credPropsExtensionOutput = SafeParcelReader.createString(parcel, header)
            // readBooleanObject keeps a missing value distinct from false; the result stays null
            // unless id 3 is present.
            3 -> authenticatorAttachment = SafeParcelReader.readBooleanObject(parcel, header)
            4 -> field4String = SafeParcelReader.createString(parcel, header)
            5 -> userVerificationRequirementString = SafeParcelReader.createString(parcel, header)
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        return AuthenticatorSelectionCriteria(
          credPropsExtensionOutput,
          field4String,
          userVerificationRequirementString,
          authenticatorAttachment
        )
      }

      // Kind 8 does not use the SafeParcel layout. It reads one raw int and passes it to
      // COSEAlgorithmIdentifier.a. If that call throws InvalidAlgorithmException, the exception is
      // wrapped in a RuntimeException, with the original as its cause, before it reaches the
      // caller.
      8 -> {
        val abbreviation = parcel.readInt()
        try {
          return COSEAlgorithmIdentifier.a(abbreviation)
        } catch (e: InvalidAlgorithmException) {
          throw RuntimeException(e)
        }
      }

      // Kind 9 reads a long under id 1, which defaults to 0, and byte arrays under ids 2 to 4. The
      // constructor takes the long first, then the arrays in id order.
      9 -> {
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var firstBytes: ByteArray? = null
        var secondBytes: ByteArray? = null
        var thirdBytes: ByteArray? = null
        var longValue: Long = 0
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            1 -> longValue = SafeParcelReader.readLong(parcel, header)
            2 -> firstBytes = SafeParcelReader.createByteArray(parcel, header)
            3 -> secondBytes = SafeParcelReader.createByteArray(parcel, header)
            4 -> thirdBytes = SafeParcelReader.createByteArray(parcel, header)
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        return zzq(longValue, firstBytes, secondBytes, thirdBytes)
      }

      // Kind 10 reads one typed list under id 1, with each element built by zzq.CREATOR. If id 1
      // is absent, the list passed on is null rather than empty.
      10 -> {
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var items: ArrayList<zzq>? = null
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            1 -> items = SafeParcelReader.createTypedList(parcel, header, zzq.CREATOR)
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        return zzs(items)
      }

      // Kind 11 consumes a boolean under id 1 with readBoolean, so the position moves past it, but
      // the value is not kept. The object is built with no arguments.
      11 -> {
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            1 -> SafeParcelReader.readBoolean(parcel, header)
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        return zzu()
      }

      // Kind 12 reads a single raw int, with no SafeParcel header, and passes it to ErrorCode.a.
      // An InvalidErrorCodeException from that call is rethrown wrapped in an
      // IllegalArgumentException.
      12 -> {
        val code = parcel.readInt()
        try {
          return ErrorCode.a(code)
        } catch (e: InvalidErrorCodeException) {
          throw IllegalArgumentException(e)
        }
      }

      // Kind 13 reads a single string under id 2 and passes it to the constructor; it stays null
      // if the field is absent.
      13 -> {
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var fidoAppIdExtension: String? = null
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            2 -> fidoAppIdExtension = SafeParcelReader.createString(parcel, header)
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        return FidoAppIdExtension(fidoAppIdExtension)
      }

      // Kind 14 uses a plain Parcel layout: a key string, an int count, then that many string
      // pairs, each read key before value. Every readString is asserted non-null, so a null string
      // in the data throws NullPointerException. A negative count makes the LinkedHashMap
      // constructor throw IllegalArgumentException. The map keeps pair order. For example, count 2
      // followed by ("w","100") and ("h","50") yields a map of w=100 then h=50, and a repeated key
      // keeps only its last value.
      14 -> {
        val key = parcel.readString()!!
        val size = parcel.readInt()
        val map = LinkedHashMap<String, String>(size)
        for (i in 0 until size) {
          val k = parcel.readString()!!
          val v = parcel.readString()!!
          map[k] = v
        }
        // This branch yields its value as the result of the when expression instead of using
        // return, and the same holds for kinds 21 to 23 and the fallback branch.
        Key(key, map)
      }

      // Kind 15 mirrors writeMostRecentGameInfo: strings under ids 1 and 2, a long under id 3 that
      // defaults to 0, and Uri values under ids 4 to 6. A field the writer left out because it was
      // null keeps its null default here.
      15 -> {
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var string: String? = null
        var secondString: String? = null
        var long: Long = 0
        var parcelable: Uri? = null
        var secondParcelable: Uri? = null
        var thirdParcelable: Uri? = null
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            1 -> string = SafeParcelReader.createString(
              parcel, header
            )
            2 -> secondString = SafeParcelReader.createString(
              parcel, header
            )
            3 -> long = SafeParcelReader.readLong(
              parcel, header
            )
            4 -> parcelable = SafeParcelReader.createParcelable(
              parcel, header, Uri.CREATOR
            )
            5 -> secondParcelable = SafeParcelReader.createParcelable(
              parcel, header, Uri.CREATOR
            )
            6 -> thirdParcelable = SafeParcelReader.createParcelable(
              parcel, header, Uri.CREATOR
            )
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        return MostRecentGameInfoEntity(
          string, secondString, long, parcelable, secondParcelable, thirdParcelable
        )
      }

      // Kind 16 reads ten booleans under ids 1 to 10, each defaulting to false, and passes them in
      // id order.
      16 -> {
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var firstFlag = false
        var secondFlag = false
        var thirdFlag = false
        var fourthFlag = false
        var fifthFlag = false
        var sixthFlag = false
        var seventhFlag = false
        var eighthFlag = false
        var ninthFlag = false
        var tenthFlag = false
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            1 -> firstFlag = SafeParcelReader.readBoolean(parcel, header)
            2 -> secondFlag = SafeParcelReader.readBoolean(parcel, header)
            3 -> thirdFlag = SafeParcelReader.readBoolean(parcel, header)
            4 -> fourthFlag = SafeParcelReader.readBoolean(parcel, header)
            5 -> fifthFlag = SafeParcelReader.readBoolean(parcel, header)
            6 -> sixthFlag = SafeParcelReader.readBoolean(parcel, header)
            7 -> seventhFlag = SafeParcelReader.readBoolean(parcel, header)
            8 -> eighthFlag = SafeParcelReader.readBoolean(parcel, header)
            9 -> ninthFlag = SafeParcelReader.readBoolean(parcel, header)
            10 -> tenthFlag = SafeParcelReader.readBoolean(parcel, header)
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        return zze(
          firstFlag,
          secondFlag,
          thirdFlag,
          fourthFlag,
          fifthFlag,
          sixthFlag,
          seventhFlag,
          eighthFlag,
          ninthFlag,
          tenthFlag
        )
      }

      // Kind 17 reads a single string under id 1. The result type is fully qualified because the
      // simple name zzh already refers to the imported fido class used by kind 3.
      17 -> {
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var string: String? = null
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            1 -> string =
              SafeParcelReader.createString(parcel, header)
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        return com.google.android.gms.games.internal.player.zzh(string)
      }

      // Kind 18 reads string lists under ids 1, 3 and 4 and a ShortcutInfo list under id 2. The
      // constructor takes them in id order, and any absent list is passed as null.
      18 -> {
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var firstStrings: ArrayList<String>? = null
        var shortcutInfos: ArrayList<ShortcutInfo>? = null
        var secondStrings: ArrayList<String>? = null
        var thirdStrings: ArrayList<String>? = null
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            1 -> firstStrings = SafeParcelReader.createStringList(parcel, header)
            2 -> shortcutInfos = SafeParcelReader.createTypedList(
              parcel, header, ShortcutInfo.CREATOR
            )
            3 -> secondStrings = SafeParcelReader.createStringList(parcel, header)
            4 -> thirdStrings = SafeParcelReader.createStringList(parcel, header)
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        return zzg(firstStrings, shortcutInfos, secondStrings, thirdStrings)
      }

      // Kind 19 reads a string under id 1, a PersistableBundle under id 2, and nullable Booleans
      // under ids 3 and 4. Because the Booleans are nullable, each one stays null when absent
      // instead of becoming false.
      19 -> {
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var icon: String? = null
        var messages: PersistableBundle? = null
        var whiteList: Boolean? = null
        var blackList: Boolean? = null
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            1 -> icon = SafeParcelReader.createString(parcel, header)
            2 -> messages = SafeParcelReader.createParcelable(
              parcel, header, PersistableBundle.CREATOR
            )
            3 -> whiteList = SafeParcelReader.readBooleanObject(
              parcel, header
            )
            4 -> blackList = SafeParcelReader.readBooleanObject(
              parcel, header
            )
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        return zzi(icon, messages, whiteList, blackList)
      }

      // Kind 20 reads a long under id 1, a string under id 2, an int under id 3, a ComponentName
      // under id 4 and a string under id 5. The constructor takes them in id order, and the
      // numbers default to 0 when absent.
      20 -> {
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var longValue: Long = 0
        var iconUri: String? = null
        var componentName: ComponentName? = null
        var builder = 0
        var intentUri: String? = null
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            1 -> longValue = SafeParcelReader.readLong(parcel, header)
            2 -> iconUri = SafeParcelReader.createString(parcel, header)
            3 -> builder = SafeParcelReader.readInt(parcel, header)
            4 -> componentName = SafeParcelReader.createParcelable(
              parcel, header, ComponentName.CREATOR
            )
            5 -> intentUri = SafeParcelReader.createString(parcel, header)
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        return zzr(longValue, iconUri, builder, componentName, intentUri)
      }

      // Kind 21 reads nothing from the parcel: the position is left unchanged and a new object is
      // built with no arguments.
      21 -> {
        zzb()
      }

      // Kind 22 hands the parcel itself to the WrappedParcelable constructor, so how many bytes
      // are consumed depends on that constructor.
      22 -> {
        WrappedParcelable(parcel)
      }

      // Kind 23 reads a long under id 1, a string under id 2 and a Bundle under id 3. The
      // constructor takes the string first, then the long, then the bundle.
      23 -> {
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var string: String? = null
        // The default of -1, rather than 0, means an absent id 1 is distinguishable from a value
        // of 0 that was actually written.
        var long: Long = -1
        var bundle: Bundle? = null
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            1 -> long = SafeParcelReader.readLong(parcel, header)
            2 -> string = SafeParcelReader.createString(parcel, header)
            3 -> bundle = SafeParcelReader.createBundle(parcel, header)
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        PlayerGameEvent(string, long, bundle)
      }

      else -> {
        // The fallback branch handles VideoCapabilities: three booleans under ids 1 to 3,
        // defaulting to false, and two boolean arrays under ids 4 and 5. The constructor takes the
        // three flags first, then the two arrays.
        val parcelSize = SafeParcelReader.validateObjectHeader(parcel)
        var supportedQualityLevels: BooleanArray? = null
        var supportedHdrModes: BooleanArray? = null
        var firstFlag = false
        var secondFlag = false
        var thirdFlag = false
        while (parcel.dataPosition() < parcelSize) {
          val header = SafeParcelReader.readHeader(parcel)
          when (SafeParcelReader.getFieldId(header)) {
            1 -> firstFlag = SafeParcelReader.readBoolean(parcel, header)
            2 -> secondFlag = SafeParcelReader.readBoolean(parcel, header)
            3 -> thirdFlag = SafeParcelReader.readBoolean(
              parcel, header
            )
            4 -> supportedQualityLevels =
              SafeParcelReader.createBooleanArray(parcel, header)
            5 -> supportedHdrModes = SafeParcelReader.createBooleanArray(
              parcel, header
            )
            else -> SafeParcelReader.skipUnknownField(parcel, header)
          }
        }
        SafeParcelReader.ensureAtEnd(parcel, parcelSize)
        VideoCapabilities(firstFlag, secondFlag, thirdFlag, supportedQualityLevels, supportedHdrModes)
      }
    }
  }
}
