import java.util.Random;

/**
 * The game's random number generator; nextInt(n) gives 0 to n-1.
 */
public class Rand extends Random {
}
