/*
 * Fills a RecallCallbackStub message section by section. Each of the fourteen setters calls
 * copyOnWrite and then passes the builder's current instance and a nested message to the matching
 * static setter on RecallCallbackStub. Each section takes a different message type. The setters
 * share only the inherited instance, do not call each other, may run in any order and return void.
 */
package com.moloco.sdk;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class EventPayloadBuilder extends
    GeneratedMessageLite.Builder<
        RecallCallbackStub, EventPayloadBuilder> implements
    MessageLiteOrBuilder {
  /**
   * Starts from the given message, which is copied on the first write rather than changed.
   */
  public EventPayloadBuilder(RecallCallbackStub defaultInstance) {
    super(defaultInstance);
  }




  public final void setSectionOne(ValuesConfig value) {
    // Every setter keeps this order: copy first, so that a message already returned by build()
    // keeps its old sections, then store the new one.
    copyOnWrite();
    RecallCallbackStub.setSectionOne(instance, value);
  }
  public final void setSectionTwo(EncryptedRecordCall value) {
    copyOnWrite();
    RecallCallbackStub.setSectionTwo(instance, value);
  }
  public final void setSectionThree(AppSetInfo value) {
    copyOnWrite();
    RecallCallbackStub.setSectionThree(instance, value);
  }
  public final void setSectionFour(RecallHelper value) {
    copyOnWrite();
    RecallCallbackStub.setSectionFour(instance, value);
  }
  public final void setSectionFive(SectionFive value) {
    copyOnWrite();
    RecallCallbackStub.setSectionFive(instance, value);
  }
  public final void setSectionSix(BidSessionState value) {
    copyOnWrite();
    RecallCallbackStub.setSectionSix(instance, value);
  }
  public final void setSectionSeven(DeviceInfo value) {
    copyOnWrite();
    RecallCallbackStub.setSectionSeven(instance, value);
  }
  public final void setSectionEight(SectionEight value) {
    copyOnWrite();
    RecallCallbackStub.setSectionEight(instance, value);
  }
  public final void setSectionNine(SubmitScoreCall value) {
    copyOnWrite();
    RecallCallbackStub.setSectionNine(instance, value);
  }
  public final void setSectionTen(SectionTen value) {
    copyOnWrite();
    RecallCallbackStub.setSectionTen(instance, value);
  }
  public final void setSectionEleven(ScoresPageCall value) {
    copyOnWrite();
    RecallCallbackStub.setSectionEleven(instance, value);
  }
  public final void setSectionTwelve(GamesClientBuilder value) {
    copyOnWrite();
    RecallCallbackStub.setSectionTwelve(instance, value);
  }
  public final void setSectionThirteen(PlayerIntentCall value) {
    copyOnWrite();
    RecallCallbackStub.setSectionThirteen(instance, value);
  }
  /**
   * This is the last of the fourteen sections. A new section needs both a setter here and a
   * matching static setter on RecallCallbackStub.
   */
  public final void setSectionFourteen(NoOptionsClientBuilder value) {
    copyOnWrite();
    RecallCallbackStub.setSectionFourteen(instance, value);
  }
}
