/*
 * Maps a message type id from 0 to 9 to its short name, and returns "NA" for any other byte value,
 * including negatives.
 */
package app.datasaver;

class MessageType {

  public static final String typeName(byte id) {
    if (id == 0) {
      return "error";
    }

    if (id == 1) {
      return "event";
    }

   
    if (id == 2) {
      return "ping";
    }


    if (id == 3) {
      return "gnip";
    }

    if (id == 4) {
      return "trstart";
    }

    if (id == 5) {
      return "trstop";
    }

    if (id == 6) {
      return "network";
    }

    if (id == 7) {
      return "performance";
    }

    if (id == 8) {
      return "view";
    }
    
    if(id == 9){
    	return "log";
    }

    return "NA";

  }

}
