/* A stand-in for the game's native engine and renderer, which are not part of this project and
 * are not rebuilt. The Maven build compiles it with gcc into libvictorymarch.so for this machine
 * (JNI headers from the JDK), and VictoryMarch loads it. It keeps a few figures in memory so that
 * every branch of the Java side can be driven by touches and time, and draws nothing. */
#include <jni.h>
#include <string.h>

#define JOHN 0
#define IVAN 1
#define CORNER 60
#define RENDERER(name) JNICALL Java_com_garrizo_victorymarch_VictoryMarchViewRenderer_##name
#define ACTIVITY(name) JNICALL Java_com_garrizo_victorymarch_VictoryMarch_##name

static float left, top, width, height;
static float run_distance, total_distance, record_distance;
static int run_kills, total_kills, run_hero, running;
static int victories[2], stages[2];
static jboolean bonus[2][9];
static int sound_idx = -1, music_idx = -1;
static jboolean show_achievements, score_submit;

static void start_run(void)
{
	run_distance = 0;
	run_kills = 0;
	running = 1;
	music_idx = 1;
}

static void end_run(int hero)
{
	run_hero = hero;
	running = 0;
	music_idx = 0;
	score_submit = JNI_TRUE;
}

JNIEXPORT void RENDERER(LibInit)(JNIEnv *env, jobject self, jfloat l, jfloat t, jfloat w, jfloat h)
{
	left = l; top = t; width = w; height = h;
	total_distance = record_distance = 0;
	total_kills = 0;
	memset(victories, 0, sizeof victories);
	memset(stages, 0, sizeof stages);
	memset(bonus, 0, sizeof bonus);
	sound_idx = -1;
	show_achievements = score_submit = JNI_FALSE;
	start_run();
}

JNIEXPORT void RENDERER(LibUpdate)(JNIEnv *env, jobject self, jfloat dt)
{
	if (running)
	{
		run_distance += 100 * dt;
		total_distance += 100 * dt;
	}
}

JNIEXPORT void RENDERER(LibTouchBegin)(JNIEnv *env, jobject self, jint id, jint x, jint y, jint count)
{
	float gx = x - left, gy = y - top;
	if (gx < 0 || gy < 0 || gx >= width || gy >= height) return;
	int right = gx >= width - CORNER;
	if (gx < CORNER && gy < CORNER) show_achievements = JNI_TRUE;
	else if (right && gy < CORNER) end_run(JOHN);
	else if (right && gy >= height - CORNER) end_run(IVAN);
	else
	{
		run_kills++;
		total_kills++;
		sound_idx = 0;
	}
}

JNIEXPORT void RENDERER(LibTouchMoved)(JNIEnv *env, jobject self, jint id, jint x, jint y, jint count) {}
JNIEXPORT void RENDERER(LibTouchEnd)(JNIEnv *env, jobject self, jint id, jint x, jint y, jint count) {}

JNIEXPORT void RENDERER(LibWriteRecord)(JNIEnv *env, jobject self)
{
	if (run_distance > record_distance) record_distance = run_distance;
	int s = (int)(run_distance / 2000);
	if (s > 6) s = 6;
	if (s > stages[run_hero]) stages[run_hero] = s;
	if (run_distance >= 14000) victories[run_hero]++;
	for (int k = 0; k < 9; k++)
		if (run_kills > k) bonus[run_hero][k] = JNI_TRUE;
	start_run();
}

/* what was asked since the last call, then nothing */
#define ASKED(type, name, var, none) \
	JNIEXPORT type RENDERER(name)(JNIEnv *env, jobject self) { type v = var; var = none; return v; }
ASKED(jint, LibGetSoundIdx, sound_idx, -1)
ASKED(jint, LibGetMusicIdx, music_idx, -1)
ASKED(jboolean, LibGetShowAchievements, show_achievements, JNI_FALSE)
ASKED(jboolean, LibGetScoreSubmit, score_submit, JNI_FALSE)

#define GETTER(type, name, value) \
	JNIEXPORT type ACTIVITY(name)(JNIEnv *env, jobject self) { return value; }
GETTER(jfloat, LibGetRecordDistance, record_distance)
GETTER(jfloat, LibGetTotalDistance, total_distance)
GETTER(jint, LibGetNumTotalKilledNazis, total_kills)
GETTER(jint, LibGetNumVictoriesJohn, victories[JOHN])
GETTER(jint, LibGetNumStagesJohn, stages[JOHN])
GETTER(jint, LibGetNumVictoriesIvan, victories[IVAN])
GETTER(jint, LibGetNumStagesIvan, stages[IVAN])

#define BONUS(name, k) \
	GETTER(jboolean, LibGetJohnBonus##name, bonus[JOHN][k]) \
	GETTER(jboolean, LibGetIvanBonus##name, bonus[IVAN][k])
BONUS(Grenade, 0)
BONUS(Carabine, 1)
BONUS(Submachine1, 2)
BONUS(Submachine2, 3)
BONUS(Machine, 4)
BONUS(Flamethrower, 5)
BONUS(Rpg, 6)
BONUS(Tank, 7)
BONUS(Rocket, 8)
