/*
 * Unit tests for lookups in constant enums and their fallbacks on unknown or null input, for the
 * name regexes, and for conversions of query results and byte sizes.
 */
package com.norravia.common.constant;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norravia.common.prometheus.converter.result.MatrixData;
import com.norravia.common.prometheus.converter.result.QueryResultItemValue;
import com.norravia.common.util.ByteUtil;

import org.junit.jupiter.api.Test;

class ConstantRulesTest {

    @Test
    void lookupsAndTheirFallbacks() {
        // Module lookup matches the plural "nodes", while a near miss or null falls back to
        // DEFAULT rather than null.
        assertEquals(AlertRuleModuleEnum.NODE, AlertRuleModuleEnum.getAlertRuleModuleEnum("nodes"));
        assertEquals(AlertRuleModuleEnum.DEFAULT, AlertRuleModuleEnum.getAlertRuleModuleEnum("node"));
        assertEquals(AlertRuleModuleEnum.DEFAULT, AlertRuleModuleEnum.getAlertRuleModuleEnum(null));
        // Rule type lookup, by contrast, returns null for an unknown key.
        assertEquals(AlertRuleTypeEnum.OSD_DOWN, AlertRuleTypeEnum.getalertRuleTypeEnum("osd.down"));
        assertNull(AlertRuleTypeEnum.getalertRuleTypeEnum("osd"));
        // Compare type maps -1 to LESS_THAN and falls back to UNKNOWN for unlisted numbers and for
        // null.
        assertEquals(CompareTypeEnum.LESS_THAN, CompareTypeEnum.getCompareType(-1));
        assertEquals(CompareTypeEnum.UNKNOWN, CompareTypeEnum.getCompareType(5));
        assertEquals(CompareTypeEnum.UNKNOWN, CompareTypeEnum.getCompareType(null));
        // These code lookups return null for a null or unlisted code.
        assertEquals(AlertAppriseTypeEnum.SMS, AlertAppriseTypeEnum.getByCode(1));
        assertNull(AlertAppriseTypeEnum.getByCode(null));
        assertEquals(AlertMessageAppriseStatusEnum.UP_AND_APPRISED, AlertMessageAppriseStatusEnum.getByCode(2));
        assertNull(AlertMessageAppriseStatusEnum.getByCode(3));
        // The provider lookup returns null for a code not in its table.
        assertEquals(AlertSmsProviderEnum.TENCENT, AlertSmsProviderEnum.getByCode("tencent"));
        assertNull(AlertSmsProviderEnum.getByCode("Aliyun"));
        // Pool type 3 maps to "erasure", and an unused code such as 2 gives an empty string
        // instead of null.
        assertEquals("erasure", StoragePoolTypeEnum.getPoolType(3));
        assertEquals("", StoragePoolTypeEnum.getPoolType(2));
        // Failure-domain lookup is stricter: 11 gives "root" and an unknown level throws
        // IllegalArgumentException.
        assertEquals("root", CrushFailureDomainEnum.getCrushFailureDomain(11));
        assertThrows(IllegalArgumentException.class, () -> CrushFailureDomainEnum.getCrushFailureDomain(2));
        // The RBD device check accepts nbd device paths and rejects an ordinary disk.
        assertTrue(RbdDeviceTypeEnum.isRbdDeviceType("/dev/nbd12"));
        assertFalse(RbdDeviceTypeEnum.isRbdDeviceType("/dev/sda"));
    }

    @Test
    void namePatterns() {
        // COMMON accepts an underscore and rejects a 17-letter name.
        assertTrue("pool_1".matches(NameSchemeEnum.COMMON.getRegex()));
        assertFalse("a".repeat(17).matches(NameSchemeEnum.COMMON.getRegex()));
        // STORAGE_VOLUME rejects a name written in Chinese characters.
        assertFalse("存储卷".matches(NameSchemeEnum.STORAGE_VOLUME.getRegex()));
        assertTrue("pool1".matches(NameSchemeEnum.STORAGE_POOL.getRegex()));
        // STORAGE_POOL rejects the underscore that COMMON accepts.
        assertFalse("pool_1".matches(NameSchemeEnum.STORAGE_POOL.getRegex()));
        // CLUSTER's boundary: 32 letters pass, 33 fail.
        assertTrue("a".repeat(32).matches(NameSchemeEnum.CLUSTER.getRegex()));
        assertFalse("a".repeat(33).matches(NameSchemeEnum.CLUSTER.getRegex()));
        // The enum values return the shared constants, so RegexConstants and MessageConstants hold
        // the strings used everywhere.
        assertEquals(NameSchemeEnum.RegexConstants.STORAGE_POOL_REGEX, NameSchemeEnum.STORAGE_POOL.getRegex());
        assertEquals(NameSchemeEnum.MessageConstants.CLUSTER_MESSAGE, NameSchemeEnum.CLUSTER.getMessage());
    }

    @Test
    void rangePairsPercentageAndBytes() {
        // Range results become [timestamp, value] pairs kept in input order.
        MatrixData matrixData = new MatrixData();
        matrixData.setDataValues(new QueryResultItemValue[] {new QueryResultItemValue(1700000000, 0.5),
            new QueryResultItemValue(1700000015, 0.75)});
        assertArrayEquals(new double[][] {{1700000000, 0.5}, {1700000015, 0.75}}, matrixData.getRangeQueryResult());
        // 0.123456 becomes 12.3456 percent, which rounds to 12.35 at two decimals.
        assertEquals(12.35, new QueryResultItemValue(0, 0.123456).getPercentageValue());
        // gbToBytes uses binary units: 1.5 × 1024³ = 1,610,612,736.
        assertEquals(1610612736L, ByteUtil.gbToBytes(1.5));
    }
}
