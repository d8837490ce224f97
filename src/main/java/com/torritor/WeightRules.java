/*
 * Pure functions that map a weight and a capacity to a load tier, then map each tier to the
 * penalty numbers WeightManager applies: Slowness level, movement and jump multipliers, exhaustion
 * and whether sprinting is allowed. None of them hold state.
 */
package com.torritor;

public final class WeightRules {
    private WeightRules() {
    }

    public static double ratio(double weight, double capacity) {
        // A non-positive capacity yields 0 (NORMAL), and negative weights are floored to 0.
        return capacity <= 0.0D ? 0.0D : Math.max(0.0D, weight) / capacity;
    }

    public static double scaleWeight(double rawWeight, double divisor) {
        // The divisor is floored at 1, so 250 raw weight with a divisor of 100 gives 2.5, and a
        // divisor of 0 divides by 1.
        return Math.max(0.0D, rawWeight) / Math.max(1.0D, divisor);
    }

    public static Tier tier(double weight, double capacity) {
        double ratio = ratio(weight, capacity);
        // Each upper bound is inclusive. With a capacity of 100, a weight of 70 is NORMAL, 70.1 is
        // BURDENED, 95 is HEAVY and 121 is CRITICAL.
        if (ratio <= 0.70D) return Tier.NORMAL;
        if (ratio <= 0.90D) return Tier.BURDENED;
        if (ratio <= 1.00D) return Tier.HEAVY;
        if (ratio <= 1.20D) return Tier.OVERLOADED;
        return Tier.CRITICAL;
    }

    /**
     * Vanilla applies Slowness I/II/III for amplifiers 0/1/2.
     * The movement correction below adjusts those effects to an overall
     * walking speed loss of 10%/25%/50%.
     */
    public static int slownessAmplifier(Tier tier) {
        return switch (tier) {
            // A value of -1 means no Slowness, and WeightManager applies the effect only when the
            // amplifier is 0 or more.
            case NORMAL, BURDENED -> -1;
            case HEAVY -> 0;
            case OVERLOADED -> 1;
            case CRITICAL -> 2;
        };
    }

    public static double slownessMovementCorrection(Tier tier) {
        return switch (tier) {
            case NORMAL, BURDENED -> 0.0D;
            // The denominator is the speed factor left by that Slowness level, so the two multiply
            // to the target. For HEAVY, 0.85 × (1 + 0.0588) ≈ 0.90. For CRITICAL, the correction
            // is negative: 0.55 × (1 − 0.0909) = 0.50.
            case HEAVY -> 0.90D / 0.85D - 1.0D;
            case OVERLOADED -> 0.75D / 0.70D - 1.0D;
            case CRITICAL -> 0.50D / 0.55D - 1.0D;
        };
    }

    public static double jumpModifier(Tier tier) {
        // Jump strength is cut only from OVERLOADED upward.
        return switch (tier) {
            case OVERLOADED -> -0.15D;
            case CRITICAL -> -0.35D;
            default -> 0.0D;
        };
    }

    public static float exhaustionPerSecond(Tier tier) {
        // This is food exhaustion added once per second, and it grows with the tier.
        return switch (tier) {
            case BURDENED -> 0.02F;
            case HEAVY -> 0.04F;
            case OVERLOADED -> 0.08F;
            case CRITICAL -> 0.12F;
            default -> 0.0F;
        };
    }

    public static boolean canSprint(Tier tier) {
        // Sprinting is blocked only in the two tiers above capacity.
        return tier != Tier.OVERLOADED && tier != Tier.CRITICAL;
    }

    /**
     * The tiers are declared in ascending load order, and each carries its own translation key.
     */
    public enum Tier {
        NORMAL("duatar_weight.tier.normal"),
        BURDENED("duatar_weight.tier.burdened"),
        HEAVY("duatar_weight.tier.heavy"),
        OVERLOADED("duatar_weight.tier.overloaded"),
        CRITICAL("duatar_weight.tier.critical");

        private final String translationKey;

        Tier(String translationKey) {
            this.translationKey = translationKey;
        }

        public String translationKey() {
            return translationKey;
        }
    }
}
