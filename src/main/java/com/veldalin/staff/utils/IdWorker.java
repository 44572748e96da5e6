/*
 * Generates 64-bit IDs from the current millisecond, a fixed worker ID and a per-millisecond
 * counter, with an optional process-wide generator stored through setInstance. nextId and
 * nextSequence are synchronized and share the sequence and lastTimestamp state, so a call to
 * either one advances the counter seen by the other. When all 1024 counter values are used within
 * one millisecond, both methods spin in tilNextMillis until the clock moves on.
 */
package com.veldalin.staff.utils;

/**
 * 基于SnowFlake思路的ID生成器</br>
 * 1位符号位(始终为0)<br>
 * 41位时间截的差值（当前时间截 - 开始时间截twepoch)<br>
 * 12位机器id<br>
 * 10位序列，毫秒内的计数，每个节点每毫秒可产生1024个ID序号<br>
 * 加起来刚好64位，为一个Long型。
 */
public class IdWorker {

    // ==============================Fields===========================================
    /** 开始时间截 */
    private static final long twepoch = 1361753741828L;

    /** 机器id所占的位数 */
    public static final long workerIdBits = 12L;

    /** 支持的最大机器id，结果是4095 (这个移位算法可以很快的计算出几位二进制数所能表示的最大十进制数) */
    public static final long maxWorkerId = -1L ^ (-1L << workerIdBits);

    /** 序列在id中占的位数 */
    private static final long sequenceBits = 10L;

    /** 机器id向左移10位 */
    private static final long workerIdShift = sequenceBits;

    /** 时间截向左移22位(10+12) */
    private static final long timestampLeftShift = sequenceBits + workerIdBits;

    /** 生成序列的掩码，这里为1023 (0b1111111111=0x3ff=1023) */
    private static final long sequenceMask = -1L ^ (-1L << sequenceBits);

    /** 工作机器ID(0~4095) */
    private final long workerId;

    /** 毫秒内序列(0~1023) */
    private long sequence = 0L;
    /** 上次生成ID的时间截 */
    private long lastTimestamp = -1L;
    /**
     * Null until setInstance is called; each setInstance replaces it with a fresh generator whose
     * counter starts over.
     */
    private static IdWorker instance;
    // ==============================Constructors=====================================
    /**
     * 构造函数
     * @param workerId 工作ID (0~4095)
     */
   IdWorker(long workerId) {
        // Valid IDs run from 0 to maxWorkerId inclusive, because nextId reserves only 12 bits for
        // them.
        if (workerId > maxWorkerId || workerId < 0) {
            throw new IllegalArgumentException(String.format("worker Id can't be greater than %d or less than 0", maxWorkerId));
        }
        this.workerId = workerId;
    }

    public static  IdWorker getInstance() {
        return instance;
    }

    public static void setInstance(long workerId) {
        instance = new IdWorker(workerId);
    }

    // ==============================Methods==========================================

    public synchronized long nextSequence() {
        // Returns only the counter part, 0 to 1023, without building an ID or checking for a clock
        // that moved backwards.
        long timestamp = timeGen();
        if (lastTimestamp == timestamp) { // 如果上一个timestamp与新产生的相等，则sequence加一(0-1023循环);
            // The mask wraps 1023 + 1 = 1024 to 0, and that 0 is how overflow is detected on the
            // next line.
            sequence = (sequence + 1) & sequenceMask;
            if (sequence == 0) { // 毫秒内序列溢出
                System.out.println("###########" + sequenceMask);
                // After the wait, the new millisecond starts with sequence still at 0, the same as
                // the reset in the else branch.
                timestamp = tilNextMillis(lastTimestamp);
            }
        }else{
            sequence = 0;
        }
        lastTimestamp = timestamp;
        return sequence;
    }
    /**
     * 获得下一个ID (该方法是线程安全的)
     * @return SnowflakeId
     */
    public synchronized long nextId() {

        long timestamp = timeGen();
        if (lastTimestamp == timestamp) { // 如果上一个timestamp与新产生的相等，则sequence加一(0-1023循环);
            sequence = (sequence + 1) & sequenceMask;
            if (sequence == 0) { // 毫秒内序列溢出
                System.out.println("###########" + sequenceMask);
                timestamp = tilNextMillis(lastTimestamp);
            }
        }else{
            sequence = 0;
        }
        //如果当前时间小于上一次ID生成的时间戳，说明系统时钟回退过，此时抛出异常
        if (timestamp < lastTimestamp) {
            // lastTimestamp is left as it was, so calls keep failing until the clock passes it
            // again.
            throw new IllegalStateException(String.format("Clock moved backwards.  Refusing to generate id for %d milliseconds", lastTimestamp - timestamp));
        }
        lastTimestamp = timestamp;
        // Example: worker 2, sequence 5 and a timestamp 1000 ms after twepoch give (1000 << 22) |
        // (2 << 10) | 5 = 4194304000 + 2048 + 5 = 4194306053.
        long id = ((timestamp - twepoch) << timestampLeftShift) | (getWorkerId() << workerIdShift) | sequence;
        System.out.println("timestamp:" + timestamp + ",timestampLeftShift:" + timestampLeftShift + ",nextId:" + id + ",workerId:" + getWorkerId() + ",sequence:" + sequence);
        return id;
    }

    /**
     * 阻塞到下一个毫秒，直到获得新的时间戳
     */
    private long tilNextMillis(long lastTimestamp) {
        long timestamp = timeGen();
        // Busy-waits without sleeping while the caller still holds the lock, so other threads
        // block until the millisecond changes.
        while (timestamp <= lastTimestamp) {
            timestamp = timeGen();
        }
        return timestamp;
    }

    /**
     * 返回以毫秒为单位的当前时间
     * @return 当前时间(毫秒)
     */
    private long timeGen() {
        return System.currentTimeMillis();
    }

    // ==============================Test=============================================
    /** 测试 */
    public static void main(String[] args) throws InterruptedException {
        IdWorker worker2 = new IdWorker(2);
        System.out.println(worker2.nextId());
        Thread.sleep(1000);
        System.out.println(worker2.getWorkerId());
    }

    public long getWorkerId() {
        return workerId;
    }
}
