/*
 * Reads and writes one int in a given record of a named RMS record store, as four big-endian bytes
 * written through DataOutputStream. The constructor reads the value once. save writes a new one
 * and updates value only after the write succeeds.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class ScoreRecord {
    public int value;
    private String store;
    private int recordId;

    public ScoreRecord(String store, int recordId) {
        this.store = store;
        this.recordId = recordId;
        try {
            // Opened with create false, so a store that does not exist yet leaves value at 0
            // through the catch.
            RecordStore records = RecordStore.openRecordStore(store, false);
            try {
                value = new DataInputStream(new ByteArrayInputStream(records.getRecord(recordId))).readInt();
            } finally {
                records.closeRecordStore();
            }
        } catch (Exception e) {
            // no store or no record yet: the value stays 0
        }
    }

    public final void save(int newValue) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeInt(newValue);
            byte[] data = bytes.toByteArray();
            RecordStore records = RecordStore.openRecordStore(store, true);
            try {
                // In a newly created store the first added record gets id 1, which matches the
                // recordId 1 the game reads and later passes to setRecord.
                if (records.getNumRecords() == 0) {
                    records.addRecord(data, 0, data.length);
                } else {
                    records.setRecord(recordId, data, 0, data.length);
                }
            } finally {
                records.closeRecordStore();
            }
            value = newValue;
        } catch (Exception e) {
            // the phone refused to store it: the old best result stays
        }
    }
}
